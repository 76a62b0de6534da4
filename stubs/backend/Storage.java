// Stand-in for the photo storage the app's AWS SDK talks to (Cognito Identity and S3), served by the back-end stand-in.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The identity pool hands out an identity (GetId) and its temporary keys (GetCredentialsForIdentity); S3 takes a PUT
 * of an object signed with such a key ("/bucket/key", path style) and keeps its bytes; the files address in front of
 * the bucket serves an object back by its key ("/key"), as a content network in front of the bucket does.
 */
final class Storage {
    /** Identities handed out by the pool. */
    private final java.util.Set<String> identities = ConcurrentHashMap.newKeySet();
    /** Keys handed out, by access key id, and the identity each belongs to. */
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    /** Stored objects by key (the path after the bucket) with their content type. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    /** Answers the exchange if it is a storage call or a stored object's address; false leaves it to the back end. */
    boolean handle(HttpExchange exchange) throws IOException {
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8)
                .replaceFirst("^/+", "");
        if (target != null && target.startsWith("AWSCognitoIdentityService.")) {
            JsonObject body = Json.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            identity(exchange, target.substring(target.indexOf('.') + 1), body);
            return true;
        }
        if ("PUT".equals(exchange.getRequestMethod()) && authorization != null && authorization.startsWith("AWS4-HMAC-SHA256")) {
            put(exchange, authorization, path);
            return true;
        }
        if ("GET".equals(exchange.getRequestMethod()) && objects.containsKey(path)) {
            send(exchange, 200, types.get(path), objects.get(path));
            return true;
        }
        return false;
    }

    private void identity(HttpExchange exchange, String action, JsonObject body) throws IOException {
        String pool = Json.string(body, "IdentityPoolId");
        String identity = Json.string(body, "IdentityId");
        JsonObject reply = new JsonObject();
        if ("GetId".equals(action) && pool != null) {
            String id = pool.substring(0, pool.indexOf(':') + 1) + UUID.randomUUID();
            identities.add(id);
            reply.addProperty("IdentityId", id);
        } else if ("GetCredentialsForIdentity".equals(action) && identities.contains(identity)) {
            String keyId = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
            keys.put(keyId, identity);
            JsonObject credentials = new JsonObject();
            credentials.addProperty("AccessKeyId", keyId);
            credentials.addProperty("SecretKey", UUID.randomUUID().toString());
            credentials.addProperty("SessionToken", UUID.randomUUID().toString());
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            reply.addProperty("IdentityId", identity);
            reply.add("Credentials", credentials);
        } else {
            reply.addProperty("__type", "ResourceNotFoundException");
            reply.addProperty("message", "No such pool or identity for " + action);
            send(exchange, 400, "application/x-amz-json-1.1", Json.write(reply).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/x-amz-json-1.1", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void put(HttpExchange exchange, String authorization, String path) throws IOException {
        // "AWS4-HMAC-SHA256 Credential=KEYID/date/region/s3/aws4_request, ..."
        int start = authorization.indexOf("Credential=") + "Credential=".length();
        String keyId = authorization.substring(start, authorization.indexOf('/', start));
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        if (String.valueOf(exchange.getRequestHeaders().getFirst("x-amz-content-sha256")).startsWith("STREAMING-")) {
            bytes = unchunk(bytes);
        }
        int slash = path.indexOf('/');
        String digest = exchange.getRequestHeaders().getFirst("Content-MD5");
        if (!keys.containsKey(keyId)) {
            send(exchange, 403, "application/xml", error("InvalidAccessKeyId", "The key was not issued by the identity pool"));
        } else if (digest != null && !digest.equals(java.util.Base64.getEncoder().encodeToString(md5(bytes)))) {
            send(exchange, 400, "application/xml", error("BadDigest", "The Content-MD5 does not match the bytes received"));
        } else if (slash <= 0 || slash == path.length() - 1) {
            send(exchange, 400, "application/xml", error("InvalidRequest", "Use PUT /bucket/key"));
        } else {
            String key = path.substring(slash + 1);
            objects.put(key, bytes);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            types.put(key, type != null ? type : "application/octet-stream");
            // S3's ETag of a single-part object is the hex MD5 of its bytes; the SDK checks it against what it sent.
            exchange.getResponseHeaders().set("ETag", "\"" + java.util.HexFormat.of().formatHex(md5(bytes)) + "\"");
            send(exchange, 200, "application/xml", new byte[0]);
        }
    }

    /** The payload of an aws-chunked body: chunks of "hex-size;chunk-signature=...\r\n" + bytes + "\r\n", ending with size 0. */
    private static byte[] unchunk(byte[] body) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = at;
            while (lineEnd + 1 < body.length && !(body[lineEnd] == '\r' && body[lineEnd + 1] == '\n')) {
                lineEnd++;
            }
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";", 2)[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(bytes);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] error(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
