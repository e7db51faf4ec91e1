package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the phone operator's SMS payment SDK (its order and handset-info service), which
 * cannot be had. It holds no account and sends nothing: it hands PurchaseScreen placeholder ids
 * and orders, and the "more games" address comes from the MIDlet property More-Games-URL, or
 * this machine when the property is not set.
 */
public class SmsService {
    private static MIDlet midlet;

    public SmsService(MIDlet owner) {
        midlet = owner;
    }

    /** 0: each product is paid by several SMS of 2 yuan. */
    public static int getChannelType() {
        return 0;
    }

    /** [0] the SMS body, [1] the number it goes to. */
    public static String[] getOrderInfo(int price) {
        return new String[]{"ORDER", "10000"};
    }

    public static String getImsi() {
        return "000000000000000";
    }

    public static String getImei() {
        return "000000000000000";
    }

    public static String getChannelId() {
        return "0000";
    }

    public static String getSpCode() {
        return "0000";
    }

    public static String getOperatorId() {
        return "0000";
    }

    /** Same shape as getOrderInfo, for one product (1 to 4). */
    public String[] createOrder(int product, int channelCode) {
        return new String[]{"ORDER " + product + " " + channelCode, "10000"};
    }

    public static String getUrl() {
        String url = midlet.getAppProperty("More-Games-URL");
        if (url == null) {
            url = "http://127.0.0.1/";
        }
        return url;
    }
}
