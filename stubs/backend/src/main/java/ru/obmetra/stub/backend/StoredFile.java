// Stand-in for the app's server: a file the app uploaded (photo, signature, video, chat file), kept in memory
// and served back under /files/{id}/{name}.
package ru.obmetra.stub.backend;

public final class StoredFile {
    public final int id;
    public final String field;
    public final String name;
    public final String contentType;
    public final byte[] bytes;

    public StoredFile(int id, String field, String name, String contentType, byte[] bytes) {
        this.id = id;
        this.field = field;
        this.name = name == null || name.isBlank() ? "file" + id : name;
        this.contentType = contentType == null ? "application/octet-stream" : contentType;
        this.bytes = bytes;
    }

    public String path() {
        return "/files/" + id + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    @Override
    public String toString() {
        return field + "=" + name + " (" + bytes.length + " bytes)";
    }
}
