package app.welbedex.handlers;

/**
 * Alamat halaman terakhir yang dibuka, untuk muat ulang dan coba lagi.
 */
public final class UrlStore {
    public static String lastUrl = "";
}
