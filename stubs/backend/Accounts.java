// Stand-in for the app's back-end server: accounts, passwords, access tokens and one-time codes.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

final class Accounts {
    /** Lifetime of an access token, in seconds (the LoginData "expires_in"). */
    static final int TOKEN_LIFETIME = 30 * 24 * 3600;

    static final class User {
        final long id;
        String email;
        private byte[] salt;
        private byte[] hash;
        String verificationCode;
        int verificationAttempts;

        User(long id, String email) {
            this.id = id;
            this.email = email;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byEmail = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byCode = new HashMap<>();
    private long nextId = 1001;

    private static String key(String email) {
        return email.trim().toLowerCase();
    }

    private byte[] digest(byte[] salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            return md.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setPassword(User user, String password) {
        user.salt = new byte[16];
        random.nextBytes(user.salt);
        user.hash = digest(user.salt, password);
    }

    private boolean passwordMatches(User user, String password) {
        return password != null && MessageDigest.isEqual(user.hash, digest(user.salt, password));
    }

    /** The new user, or null when the e-mail is taken. */
    synchronized User signUp(String email, String password) {
        if (byEmail.containsKey(key(email))) {
            return null;
        }
        User user = new User(nextId++, email.trim());
        setPassword(user, password);
        byEmail.put(key(email), user);
        return user;
    }

    /** The user whose stored password matches, or null. */
    synchronized User signIn(String email, String password) {
        User user = email == null ? null : byEmail.get(key(email));
        return user != null && passwordMatches(user, password) ? user : null;
    }

    synchronized String issueToken(User user) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        byToken.put(token, user);
        return token;
    }

    /**
     * The user of an Authorization header. The app sends "Bearer " followed by the token in
     * Base64; a plain token is taken too.
     */
    synchronized User fromAuthorization(String header) {
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        String value = header.substring(7).trim();
        User user = byToken.get(value);
        if (user == null) {
            try {
                user = byToken.get(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return user;
    }

    /** Signs out the session of this Authorization header; the account's other sessions stay. */
    synchronized void revoke(String header) {
        String value = header == null || !header.startsWith("Bearer ") ? "" : header.substring(7).trim();
        if (byToken.remove(value) == null) {
            try {
                byToken.remove(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // Not a token of this server.
            }
        }
    }

    /** Makes the address the account's sign-in e-mail; false when another account has it. */
    synchronized boolean changeEmail(User user, String email) {
        User other = byEmail.get(key(email));
        if (other != null && other != user) {
            return false;
        }
        byEmail.values().removeIf(u -> u == user);
        byEmail.put(key(email), user);
        user.email = email;
        return true;
    }

    /** A one-time sign-in code for the account of this e-mail (what a reset mail carries), or null. */
    synchronized String issueCode(String email) {
        User user = email == null ? null : byEmail.get(key(email));
        if (user == null) {
            return null;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        byCode.put(code, user);
        return code;
    }

    synchronized User redeemCode(String code) {
        return code == null ? null : byCode.remove(code);
    }

    synchronized boolean changePassword(User user, String oldPassword, String newPassword) {
        if (!passwordMatches(user, oldPassword) || newPassword == null || newPassword.isEmpty()) {
            return false;
        }
        setPassword(user, newPassword);
        return true;
    }

    synchronized void delete(User user) {
        byEmail.values().removeIf(u -> u == user);
        byToken.values().removeIf(u -> u == user);
        byCode.values().removeIf(u -> u == user);
    }

    synchronized String newVerificationCode(User user) {
        user.verificationCode = String.format("%06d", random.nextInt(1_000_000));
        user.verificationAttempts = 0;
        return user.verificationCode;
    }

    synchronized User byEmail(String email) {
        return byEmail.get(key(email));
    }
}
