package mate.steel.com.t620.utils;

public class ApiConfig {
    private static String apiPath = "/api/alluser/";
    /**
     * Both base URLs already end with apiPath, including its trailing slash. Not final, so the
     * start or a test can point them at another server.
     */
    public static String testBaseUrl = "http://test.api-server.example:30038" + apiPath;
    public static String formalBaseUrl = "http://api-server.example:30038" + apiPath;

    public final static String appId = "YOUR_APP_ID";

    /**
     * levelNames and timeouts both have six entries and end with -1. Keep the lengths equal if
     * they are indexed together.
     */
    public final static String[] levelNames = {
            "1",
            "2",
            "3",
            "4",
            "5",
            "-1",
    };

    public final static int[] timeouts = new int[]{
            5,
            10,
            20,
            30,
            60,
            -1
    };
}
