// Stand-in for the app's server: SellerApi — a seller (agent) logs in on the subscriber's device by his barcode,
// by phone and SMS code, or by a face photo (recognised as the seller last identified on that device).
package ru.obmetra.stub.backend;

final class SellerRoutes {

    private SellerRoutes() {
    }

    static void register(Router router, BackendState state) {
        router.session("GET", "/seller", r -> {
            String code = r.required("code").trim();
            Records.Seller seller = state.sellers().stream().filter(s -> s.code.equalsIgnoreCase(code)).findFirst().orElse(null);
            if (seller == null) throw new ApiError(ApiError.NOT_FOUND, ApiError.SELLER_NOT_FOUND, "Продавец с кодом " + code + " не найден", null);
            return login(state, r.session(), seller);
        });

        router.session("POST", "/seller-logout", r -> {
            Integer was = r.session().sellerId;
            r.session().sellerId = null;
            if (r.session().activation != null && !r.session().activation.isFinished()) r.session().activation.sellerId = null;
            return Json.obj().put("sellerID", was == null ? 0 : was);
        });

        router.session("POST", "/seller-phone-code-send", r -> {
            String phone = Routes.phone(r, "phone");
            if (byPhone(state, phone) == null) throw new ApiError(ApiError.NOT_FOUND, ApiError.SELLER_NOT_FOUND, "Продавец с таким телефоном не найден", null);
            state.sendSms(phone, "seller");
            return Json.obj().put("phone", phone);
        });

        router.session("POST", "/seller-phone-confirm", r -> {
            String phone = Routes.phone(r, "phone");
            Records.Seller seller = byPhone(state, phone);
            if (seller == null) throw new ApiError(ApiError.NOT_FOUND, ApiError.SELLER_NOT_FOUND, "Продавец с таким телефоном не найден", null);
            state.checkSms(phone, "seller", r.required("code"));
            return login(state, r.session(), seller);
        });

        router.session("POST", "/seller-authorize", r -> {
            StoredFile photo = state.store(SimRoutes.requireFile(r, "photo"));
            Records.Seller seller = state.seller(r.session().lastSellerId);
            if (seller == null) throw new ApiError(ApiError.NOT_FOUND, ApiError.SELLER_NOT_FOUND, "Лицо не распознано: сначала войдите по коду или телефону", null);
            state.log("seller " + seller.id + " recognised by face photo " + photo.id);
            return login(state, r.session(), seller);
        });
    }

    private static Records.Seller byPhone(BackendState state, String phone) {
        return state.sellers().stream().filter(s -> phone.equals(BackendState.normalizePhone(s.phone))).findFirst().orElse(null);
    }

    private static com.fasterxml.jackson.databind.node.ObjectNode login(BackendState state, Session session, Records.Seller seller) {
        if (seller.disabled) throw new ApiError(ApiError.FORBIDDEN, "Продавец заблокирован");
        session.sellerId = seller.id;
        session.lastSellerId = seller.id;
        if (session.activation != null && !session.activation.isFinished()) session.activation.sellerId = seller.id;
        state.log("seller " + seller.id + " (" + seller.name + ") logged in on session " + session.id);
        return Views.seller(seller);
    }
}
