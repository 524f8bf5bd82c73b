package net.mivovel.cabum.framework.control;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Kodierung des hash-Attributs der Administratoren in cabum.xml: "md5;true|false" als Base64.
 */
public class CL_Crypter {

    /**
     * @param text "md5;true|false"
     * @return kodierter, XML-tauglicher Text
     */
    public static String encrypt(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @param hash kodierter Text aus encrypt
     * @return [0] md5, [1] "true"/"false" (Passwort abfragen)
     * @throws IllegalArgumentException wenn hash nicht so kodiert ist (z. B. reiner md5)
     */
    public static String[] pwdecrypt(String hash) {
        String text = new String(Base64.getDecoder().decode(hash), StandardCharsets.UTF_8);
        if (!text.matches("[0-9a-fA-F]{32};(true|false)")) {
            throw new IllegalArgumentException("Kein kodierter Hash: " + hash);
        }
        return text.split(";");
    }
}
