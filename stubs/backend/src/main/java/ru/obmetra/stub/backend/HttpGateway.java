// Stand-in for the app's server: the netty handler that takes every HTTP request other than socket.io's,
// parses it (query, url-encoded form, multipart, JSON), checks the request signature and hands it to the Router.
package ru.obmetra.stub.backend;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@ChannelHandler.Sharable
final class HttpGateway extends ChannelInboundHandlerAdapter {

    private final BackendState state;
    private final Router router;

    HttpGateway(BackendState state, Router router) {
        this.state = state;
        this.router = router;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (!(msg instanceof FullHttpRequest request) || request.uri().startsWith("/socket.io")) {
            java.util.UUID pollDuringUpgrade = state.sockets().pollDuringUpgrade(ctx.channel(), msg);
            ctx.fireChannelRead(msg);
            if (pollDuringUpgrade != null) state.sockets().endPoll(pollDuringUpgrade);
            return;
        }
        Router.Raw answer;
        Req req = null;
        try {
            req = parse(request);
            answer = handle(req, request.uri());
        } catch (ApiError e) {
            answer = Router.Raw.json(e.httpStatus, Router.error(e));
        } catch (RuntimeException e) {
            state.log("error while answering " + request.method() + " " + request.uri() + ": " + e);
            e.printStackTrace();
            answer = Router.Raw.json(500, Router.error(new ApiError(500, "Внутренняя ошибка сервера: " + e.getMessage())));
        }
        boolean keepAlive = HttpUtil.isKeepAlive(request);
        request.release();
        if (req != null) state.record(req, answer);

        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                HttpResponseStatus.valueOf(answer.status()), Unpooled.wrappedBuffer(answer.body()));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, answer.contentType());
        response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, answer.body().length);
        answer.headers().forEach((k, v) -> response.headers().set(k, v));
        if (keepAlive) {
            response.headers().set(HttpHeaderNames.CONNECTION, "keep-alive");
            ctx.writeAndFlush(response);
        } else {
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }

    private Router.Raw handle(Req req, String rawUri) {
        String sign = req.header("sign");
        if (sign != null && state.settings().verifySignatures() && state.settings().secret() != null) {
            int q = rawUri.indexOf('?');
            String signed = req.method + " " + (q < 0 ? rawUri : rawUri.substring(0, q))
                    + (q < 0 ? "" : "?" + rawUri.substring(q + 1))
                    + (req.token() == null ? "" : req.token());
            if (!Signing.hmac(state.settings().secret(), signed).equals(sign)) {
                state.log("rejected " + req.method + " " + rawUri + ": the sign header does not match");
                throw new ApiError(ApiError.FORBIDDEN, "Неверная подпись запроса");
            }
        }
        synchronized (state) {
            return router.dispatch(req);
        }
    }

    private static Req parse(FullHttpRequest request) {
        String uri = request.uri();
        QueryStringDecoder qs = new QueryStringDecoder(uri, StandardCharsets.UTF_8);
        int q = uri.indexOf('?');
        String rawQuery = q < 0 ? null : uri.substring(q + 1);
        Map<String, List<String>> query = new LinkedHashMap<>(qs.parameters());

        Map<String, String> headers = new LinkedHashMap<>();
        request.headers().forEach(h -> headers.put(h.getKey().toLowerCase(), h.getValue()));

        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Req.Upload> files = new LinkedHashMap<>();
        String contentType = headers.getOrDefault("content-type", "").toLowerCase();
        String body = "";
        JsonNode json = null;
        if (contentType.startsWith("multipart/")) {
            HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request, StandardCharsets.UTF_8);
            try {
                for (InterfaceHttpData data : decoder.getBodyHttpDatas()) {
                    if (data instanceof FileUpload upload) {
                        files.put(upload.getName(), new Req.Upload(upload.getName(), upload.getFilename(),
                                upload.getContentType(), upload.get()));
                    } else if (data instanceof Attribute attribute) {
                        fields.put(attribute.getName(), attribute.getValue());
                    }
                }
            } catch (java.io.IOException e) {
                throw ApiError.badRequest("Не удалось разобрать multipart: " + e.getMessage());
            } finally {
                decoder.destroy();
            }
        } else {
            body = request.content().toString(StandardCharsets.UTF_8);
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                new QueryStringDecoder("?" + body, StandardCharsets.UTF_8).parameters()
                        .forEach((k, v) -> fields.put(k, v.isEmpty() ? "" : v.get(0)));
            } else if (!body.isBlank()) {
                json = Json.parse(body);
            }
        }
        return new Req(request.method().name(), qs.path(), rawQuery, query, fields, files, headers, body, json);
    }

    static ReceivedRequest summary(Req req, Router.Raw answer) {
        Map<String, String> files = new LinkedHashMap<>();
        req.files.forEach((k, v) -> files.put(k, v.filename() + " (" + v.bytes().length + " bytes)"));
        String text = answer.contentType().startsWith("application/json") ? new String(answer.body(), StandardCharsets.UTF_8) : null;
        Map<String, List<String>> query = new LinkedHashMap<>();
        req.query.forEach((k, v) -> query.put(k, new ArrayList<>(v)));
        return new ReceivedRequest(LocalDateTime.now(), req.method, req.path, query, new LinkedHashMap<>(req.fields), files,
                req.json, req.token(), answer.status(), text);
    }
}
