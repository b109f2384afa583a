/*
 * Process-wide settings held in public static fields, plus one display helper. The folder names,
 * the package name and the server base address are fixed strings. cachePath and backgroundBitmap
 * stay null until something outside this class assigns them. keyboardOffset starts at 300 and is
 * replaced by initKeyboardOffset, which derives it from the screen width through dpToPixels.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class AppConfig2 {

    public static String contactEmail = "support@app.example";
    public static String accountPassword = "YOUR_PASSWORD";
    public static String fancyFontsFolder = "FancyFonts";
    public static String fontsFolder = "Fonts";
    public static String onlineThemesFolder = "OnlineThemes";
    public static String serverBaseUrl = "http://apps.example/admin/apps/";
    public static String cachePath;
    public static String packageName = "droid.photokeypad.myphotokeyboard";
    public static Bitmap backgroundBitmap;
    /**
     * Fallback of 300 pixels used until initKeyboardOffset runs, which overwrites it instead of
     * adding to it.
     */
    public static int keyboardOffset = 300;

    /**
     * Shared sample strings written as Unicode escape sequences. Neither the field nor its entries
     * are final, so any caller can replace them for the whole process.
     */
    public static String[] fontSamples = new String[]{

            "\u04aa\u042f\u0414\u046f\u04b0\u04b0 \u0492\u04e9\u048bt.",
            "j\u0446ll\u0457\u0451\u0438 f\u043e\u0438\u0442.",
            "\u10e5\u10aei\u10d4\u10c4f\u10e2\u10b6\u10a0.",
            "t\u03c3\u03c3\u03b7 \u0192\u03c3\u03b7t.",
            "\ud83c\udde7 \ud83c\uddee \ud83c\uddec \ud83c\uddeb \ud83c\uddf4 \ud83c\uddf3 \ud83c\uddf9.",
            "\u2669\u1e73\u2135! \u1e1f\u273a\u2135\u0442.",
            "\u2128\u03b5\u044f\u00f8 \u1e1f\u00f8\u03b7\u22a5.",
            "\u054f\u03f2\u027e\u0251\u0539 \u0192\u0585\u0572\u0535.",
            "\u03c2\u042f\u2211\u2206\u3115\u311a\uff93\u25ca\u0438\u026c.",
            "d\u0308o\u0308t\u0308t\u0308e\u0308d\u0308 f\u0308o\u0308n\u0308t\u0308.",
            "b\u0305\u0332a\u0305\u0332r\u0305\u0332s\u0305\u0332 f\u0305\u0332o\u0305\u0332n\u0305\u0332t\u0305\u0332.",
            "\u029f\u0131\u1e6d\u1e6d\u029f\u0454 \u0262\u044f\u0467\u1e45\u0500 \u0493\u020f\u1e45\u1e6d.",
            "m\u032bu\u032bs\u032bt\u032ba\u032bc\u032bh\u032be\u032b f\u032bo\u032bn\u032bt\u032b.",
            "p\u0303\u0330s\u0303\u0330k\u0303\u0330i\u0303\u0330  f\u0303\u0330o\u0303\u0330n\u0303\u0330t\u0303\u0330.",
            "|b\u0305\u0332||o\u0305\u0332||x\u0305\u0332||e\u0305\u0332||d\u0305\u0332| |f\u0305\u0332||o\u0305\u0332||n\u0305\u0332||t\u0305\u0332|.",
            "w\u0302\u032co\u0302\u032co\u0302\u032cp\u0302\u032cp\u0302\u032cp\u0302\u032c f\u0302\u032co\u0302\u032cn\u0302\u032ct\u0302\u032c.",
            "s\u031et\u031ea\u031en\u031ed\u031ey\u031e f\u031eo\u031en\u031et\u031e.",
            "c\u033d\u0353r\u033d\u0353o\u033d\u0353s\u033d\u0353s\u033d\u0353e\u033d\u0353d\u033d\u0353 f\u033d\u0353o\u033d\u0353n\u033d\u0353t\u033d\u0353.",
            "p\u0306o\u0306\u032fp\u0306 s\u0306\u032ft\u0306\u032fa\u0306\u032fn\u0306\u032fd\u0306\u032f f\u0306\u032fo\u0306\u032fn\u0306\u032ft\u0306\u032f.",
            "t\u03b1tt\u03c3\u03c3 \u0192\u03c3\u03b7t.",
            "f\u028a\u03b7\u043a\u0457\u212e\u212e f\u25ce\u03b7\u2020.",
            "\u03c9\u053b!\u2135\u043a\u1e67 \u1e1f\u273a\u2135\u0442.",
            "\u044a\u0433\ufee8\u09e8\u09e8\u10e7 \u0562\u0585\u057c\u0567."

    };

    /**
     * Scales dp by the screen's horizontal dots per inch over DENSITY_DEFAULT (160), then rounds
     * to the nearest pixel. Example: xdpi 320 gives a factor of 2, so 5 dp becomes 10 pixels; xdpi
     * 240 gives 1.5, so 5 dp becomes 7.5, which rounds to 8.
     */
    public static int dpToPixels ( Context context, int dp )
    {
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Sets keyboardOffset to half the display width minus 5 dp. An Activity is needed because the
     * metrics come from its window manager's default display. Example: width 1080 and xdpi 320
     * give 540 minus 10, so 530.
     */
    public static void initKeyboardOffset(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        keyboardOffset = width / 2;

        keyboardOffset -= dpToPixels(context, 5);
    }
}
