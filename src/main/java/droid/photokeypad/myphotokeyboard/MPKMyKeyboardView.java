/*
 * Paints a soft keyboard over the platform KeyboardView: a themed background per key chosen by its
 * code, an icon or label, corner hints, star particles and a swipe trail. It also places a preview
 * popup above keys. On long press it shows a grid of up to 20 buttons that commit popup characters
 * to the stored InputConnection. Static fields of Settings2 and flags of MPKSimpleIME hold shared
 * state, so other classes steer the next draw or touch. onDraw records character-key positions in
 * hitLeft and hitTop, and the move branch of onTouchEvent hit-tests against them in the same key
 * order, so a draw must come first.
 */
package droid.photokeypad.myphotokeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import effects.Particle;
import graphics.AvoidXfermode;

/**
 * Many branches below treat a keyboard whose key list has exactly 33 entries as the full letter
 * keyboard. Corner hints, the swipe trail and the popup-character handling in onLongPress only run
 * for that size, and every other size falls to simpler paths. Codes such as -978903 or -2830 are
 * compared literally in several methods, and the lists differ per method. Adding a key kind
 * therefore means checking drawKey, isCharacterKey, onDraw, showKeyPreview, onLongPress and the
 * move loop in onTouchEvent together.
 */
@SuppressLint("NewApi")
public class MPKMyKeyboardView extends KeyboardView {
    // main keyboard view

    private float previewScale;

    /**
     * Last popup position worked out by showPreviewAt, after window offsets and the off-screen
     * shift but before the small nudges applied when showing. showPopupKeys opens the long-press
     * grid at this point, so the grid lands where the most recent preview was placed. Before any
     * preview has been shown, both stay 0.
     */
    int previewX;
    int previewY;


    /**
     * Pixel amounts by which the left and top edges of the shift and backspace icons are moved
     * outward in onDraw, which enlarges those icons up and to the left. refreshDisplay sets them
     * from the screen density; at low up to extra-high density they are 0.
     */
    int iconOffsetX = 0;
    int iconOffsetY = 0;

    /**
     * Connection that the popup grid buttons commit text to. Every showKeyPreview call replaces
     * it, so a grid button commits to whatever connection that method received last. It is null
     * until the first call.
     */
    InputConnection inputConnection;

    /**
     * Working stroke width for the trail. It is reset to swipeCount at the start of each drawSwipe
     * and grows segment by segment once there are seven or more segments.
     */
    private float swipeStrokeWidthCurrent;

    /**
     * smallLabelPaint draws the corner hint labels, labelPaint the main key labels, and fancyPaint
     * the extra marker text on the code-44 key in alternate-language letter mode. refreshDisplay
     * sets their typefaces, sizes and colours, except labelPaint's text size, which onDraw sets
     * per key.
     */
    Paint smallLabelPaint = new Paint();
    Typeface keyTypeface = null;
    Paint labelPaint = new Paint();
    Paint fancyPaint = new Paint();

    /**
     * Added once to the view's window location when showPreviewAt first caches it, shifting every
     * later preview by the same amount.
     */
    int offsetX;
    int offsetY;
    /**
     * View position in its window plus offsetX and offsetY. It is filled on the first preview and
     * reused for all later ones, so popups follow that first reading.
     */
    int[] windowLocation = null;

    /**
     * Start point of the current trail segment. ACTION_DOWN sets it to the touch point. Every
     * handled move sets it to the move's last point after building a segment from it, so
     * consecutive segments join end to start.
     */
    private float downX;
    private float downY;

    /**
     * Extra vertical shift added to the preview popup's y in showPreviewAt; positive values move
     * the popup down.
     */
    int keyOffsetY = 0;
    /**
     * A single size shared by all hit rectangles. Each character key drawn in onDraw overwrites
     * it, so the move hit test uses the width and height of the last character key drawn for every
     * key.
     */
    int hitWidth = 0;
    int hitHeight = 0;

    /**
     * Letters collected during a swipe, one per newly entered key. ACTION_UP copies it to
     * Settings2.lastWord when it has two or more characters, then clears it. onLongPress reads its
     * length to tell a long press during a swipe from a plain one.
     */
    String typedText = new String();
    /**
     * Left and top corners of character keys in onDraw's drawing order; index k holds the k-th key
     * for which isCharacterKey is true. The 126 slots bound how many character keys a layout may
     * have, and the move loop reads the same indexes.
     */
    int[] hitLeft = null;
    int[] hitTop = null;
    boolean swipeEnabled;
    /**
     * The chained assignment gives both flags Settings2.swipeEnable when the instance is created.
     * refreshDisplay, run from the constructor, then overrides swipeEnabled by keyboard mode,
     * while swiping changes with touch events.
     */
    boolean swiping = swipeEnabled = Settings2.swipeEnable;
    /**
     * Pointer count of the most recent touch event. onDraw draws the trail only while it is 1, and
     * the touch handlers use it to tell a one-finger swipe from multi-finger input.
     */
    int pointerCount;
    private Paint swipePaint;
    /**
     * Segment currently being built in ACTION_MOVE. A new Path is created per move and added to
     * swipePaths; it stays null until the first swipe move.
     */
    private Path swipePath;

    Context context;
    /**
     * Screen y of the view, cached together with windowLocation. showPreviewAt adds it to the
     * popup y to tell whether the popup would start above the top of the screen.
     */
    int screenTop;

    /**
     * Upper bound checked before each growth step of the trail width; the width stops growing
     * after it first goes past this value.
     */
    private int swipeMaxCount;



    LayoutInflater inflater;
    List<Keyboard.Key> keys = null;
    /**
     * Both lists are the key list of the current keyboard, refreshed at the start of every onDraw.
     * They are null until the first draw, so showKeyPreview and the move handler end in their
     * catch blocks before then.
     */
    List<Keyboard.Key> currentKeys = null;

    /**
     * Colour of key labels and popup buttons, taken from Settings2.textColor in the constructor
     * and again in setKeyDrawables. previewTextColor is the preview label's text colour; it keeps
     * its initial value until setKeyDrawables copies Settings2.hintColorCode into it.
     */
    int textColor = -1;
    int previewTextColor = -1;

    /**
     * Star particles shared by all instances. drawStars advances each one, draws it, and removes
     * it once its alpha reaches 0.
     */
    public static ArrayList<Particle> particles = new ArrayList<Particle>();

    /**
     * Names of files in the fontFiles folder, rebuilt by each refreshDisplay. A font index past
     * the end of Settings2.fontPaths selects entry fontIndex minus fontPaths.size() here. With 5
     * built-in paths, index 6 picks entry 1.
     */
    public static ArrayList<String> fontFileNames = new ArrayList<String>();

    /**
     * Recent trail segments, oldest first. ACTION_MOVE removes the oldest when there are more than
     * 15 before adding one, so the list holds at most 16 segments. ACTION_UP clears it.
     */
    ArrayList<Path> swipePaths = new ArrayList<Path>();
    /**
     * Bounding box of the latest trail segment. setSwipeBounds resets it to the span from the
     * previous point to the current one, and extendDirtyRect widens it with each history point.
     */
    private final RectF dirtyRect = new RectF();
    /**
     * 26 corner hints: ten digits followed by 16 symbols. In a 33-key letter layout onDraw gives
     * entry n to the n-th key that reaches the label branch, counting from 0.
     */
    String[] extraLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "@", "#", "$", "&", "*", "-", "+", "(", ")", "!", "\"", "\'", ":", ";", "/", "?"};

    /**
     * Handler that turns a delayed message into invalidate(). drawStars replaces it on every draw
     * before queuing redraws on it.
     */
    private InvalidateHandler invalidateHandler = new InvalidateHandler();

    /**
     * Preview backgrounds indexed by Settings2.themeIndex. There are 21 entries, so the index has
     * to lie in 0 to 20 when the constructor reads it.
     */
    int previewBackgrounds[] = {
            R.drawable.preview_bg10,
            R.drawable.preview_bg11,
            R.drawable.preview_bg12,
            R.drawable.preview_bg13,
            R.drawable.preview_bg14,
            R.drawable.preview_bg15,
            R.drawable.preview_bg16,
            R.drawable.preview_bg20,
            R.drawable.preview_bg21,
            R.drawable.preview_bg22,
            R.drawable.preview_bg23,
            R.drawable.preview_bg24,
            R.drawable.preview_bg25,
            R.drawable.preview_bg26,
            R.drawable.preview_bg30,
            R.drawable.preview_bg31,
            R.drawable.preview_bg32,
            R.drawable.preview_bg33,
            R.drawable.preview_bg34,
            R.drawable.preview_bg35,
            R.drawable.preview_bg36
    };

    /**
     * Eight key backgrounds: one normal and one pressed for each of normal, function, action and
     * space keys. The constructor loads the same two resources into every pair; setKeyDrawables
     * replaces them with theme drawables.
     */
    NinePatchDrawable keyNormal;
    NinePatchDrawable keyNormalPressed;
    NinePatchDrawable keyFunc;
    NinePatchDrawable keyFuncPressed;
    NinePatchDrawable keyAction;
    NinePatchDrawable keyActionPressed;
    NinePatchDrawable spaceKey;
    NinePatchDrawable spaceKeyPressed;
    Drawable previewBackground;
    private int swipeIncrement;
    private int swipeCount;
    private int swipeStrokeWidth;
    /**
     * Icons drawn over function keys in onDraw; setKeyDrawables swaps them and tints them with the
     * text colour.
     */
    NinePatchDrawable shiftOffIcon;
    NinePatchDrawable shiftOnIcon;
    NinePatchDrawable spaceIcon;
    NinePatchDrawable backspaceIcon;
    NinePatchDrawable enterIcon;
    NinePatchDrawable arrowIcon2;
    NinePatchDrawable arrowIcon1;
    NinePatchDrawable arrowIcon4;
    NinePatchDrawable arrowIcon3;

    /**
     * Reads static Settings2 values (textColor, themeIndex, screenWidth, swipeEnable and the font
     * settings used by refreshDisplay), so these must be set before the view is inflated.
     */
    public MPKMyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        previewScale = 1.0f;
        iconOffsetX = 0;
        iconOffsetY = 0;
        // Read before refreshDisplay because refreshDisplay gives this colour to all three paints.
        textColor = Settings2.textColor;
        this.context = context;
        // refreshDisplay runs before any drawable is loaded and only works on offsets, fonts and
        // paints, so this order holds.
        refreshDisplay();
        initPaints();
        // Sized for up to 126 character keys per layout; onDraw writes one slot per character key.
        hitLeft = new int[126];
        hitTop = new int[126];
        keyNormal = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_unpresed20);
        keyNormalPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_presed20);
        keyFunc = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_unpresed20);
        keyFuncPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_presed20);
        keyAction = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_unpresed20);
        keyActionPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_presed20);
        spaceKey = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_unpresed20);
        spaceKeyPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_presed20);
        // An index outside the 21 entries throws ArrayIndexOutOfBoundsException out of the
        // constructor.
        previewBackground = getResources().getDrawable(previewBackgrounds[Settings2.themeIndex]);
        shiftOffIcon = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_shift_off20);
        shiftOnIcon = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_shift_on20);
        spaceIcon = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_space20);
        backspaceIcon = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_back20);
        enterIcon = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_enter20);
        arrowIcon2 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_2);
        arrowIcon1 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_1);
        arrowIcon4 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_4);
        arrowIcon3 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_3);
        // Runs after previewBackground is loaded because it sets that drawable as the preview
        // label's background. previewTextColor still holds its initial value at this point.
        initPreviewWindow();
        // Example: screenWidth 320 gives 0.25, 480 gives 0.5, and 720 gives 1.0.
        previewScale = Settings2.screenWidth < 330 ? 0.25f : Settings2.screenWidth < 490 ? 0.5f : 1.0f;
        // getDimension returns a float pixel value already scaled for the screen. The casts drop
        // any fraction, so 12.75 becomes 12.
        swipeStrokeWidth = (int) context.getResources().getDimension(R.dimen.swipe_stroke_width);
        swipeIncrement = (int) context.getResources().getDimension(R.dimen.swipe_increment_int);
        // swipeCount and swipeMaxCount are read as dimensions too, so they are density-scaled
        // pixel values like the stroke width.
        swipeCount = (int) context.getResources().getDimension(R.dimen.swipe_count);
        swipeMaxCount = (int) context.getResources().getDimension(R.dimen.swipe_max_count);
    }

    /**
     * Draws every stored segment with the shared swipePaint, changing only the stroke width. With
     * fewer than seven segments, each is drawn at swipeStrokeWidth times previewScale. With seven
     * or more, the oldest segment starts at swipeCount and each later one adds swipeIncrement
     * times previewScale, so newer segments are thicker. Example with swipeCount 2, increment 1,
     * scale 1 and max 10: widths run 2, 3, 4 and so on, stopping at 11.
     */
    private void drawSwipe(Canvas canvas) {
        swipeStrokeWidthCurrent = swipeCount;
        for (int i = 0; i < swipePaths.size(); i++) {
            // The size test gives the same result on every pass, so one style applies to the whole
            // trail in a given draw.
            if (swipePaths.size() < 7) {
                swipePaint.setStrokeWidth(swipeStrokeWidth * previewScale);
                canvas.drawPath(swipePaths.get(i), swipePaint);
            } else {
                swipePaint.setStrokeWidth(this.swipeStrokeWidthCurrent);
                canvas.drawPath(swipePaths.get(i), swipePaint);
                // Uses <=, so the last increase can take the width one increment past
                // swipeMaxCount.
                if (this.swipeStrokeWidthCurrent <= this.swipeMaxCount) {
                    this.swipeStrokeWidthCurrent = this.swipeStrokeWidthCurrent + (this.swipeIncrement * previewScale);
                }
            }
        }
    }

    /**
     * Picks one of the eight backgrounds by the key's first code and pressed state, and draws it
     * with the bounds onDraw set just before. Code 32 gets the space drawable, listed function
     * codes get keyFunc, codes outside the long exclusion list get keyNormal, and the rest get
     * keyAction. The branches differ in detail. With keyStyle 1, -1763 is an action key and 44 a
     * normal key. With any other style, -1763 is a function key and 44 an action key. Under caps
     * lock, 42 is a function key and 247 an action key.
     */
    private void drawKey(Canvas canvas, Keyboard.Key key) {
        NinePatchDrawable drawable;
        // Caps lock is checked first, so keyStyle makes no difference while it is on.
        if (!MPKSimpleIME.isCapsLocked) {
            if (Settings2.keyStyle == 1) {
                if (key.codes[0] == 32) {
                    if (!key.pressed) {
                        drawable = this.spaceKey;
                    } else {
                        drawable = this.spaceKeyPressed;
                    }
                } else if (key.codes[0] == Keyboard.KEYCODE_DELETE || key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == -978903 || key.codes[0] == -2256 || key.codes[0] == -2263 || key.codes[0] == -2264) {
                    if (!key.pressed) {
                        drawable = this.keyFunc;
                    } else {
                        drawable = this.keyFuncPressed;
                    }
                } else if (key.codes[0] != Keyboard.KEYCODE_DONE && key.codes[0] != -6002 && key.codes[0] != -6003 && key.codes[0] != -2830 && key.codes[0] != -2831 && key.codes[0] != -2252 && key.codes[0] != -2250 && key.codes[0] != -2251 && key.codes[0] != -2257 && key.codes[0] != -2258 && key.codes[0] != -2259 && key.codes[0] != -1762 && key.codes[0] != -1763 && key.codes[0] != -1764 && key.codes[0] != -1765 && key.codes[0] != 46 && key.codes[0] != 8230 && key.codes[0] != -5242) {
                    if (!key.pressed) {
                        drawable = this.keyNormal;
                    } else {
                        drawable = this.keyNormalPressed;
                    }
                } else if (!key.pressed) {
                    drawable = this.keyAction;
                } else {
                    drawable = this.keyActionPressed;
                }
            } else if (key.codes[0] == 32) {
                if (!key.pressed) {
                    drawable = this.spaceKey;
                } else {
                    drawable = this.spaceKeyPressed;
                }
            } else if (key.codes[0] == Keyboard.KEYCODE_DELETE || key.codes[0] == -1763 || key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == -978903 || key.codes[0] == -2256 || key.codes[0] == -2263 || key.codes[0] == -2264) {
                if (!key.pressed) {
                    drawable = this.keyFunc;
                } else {
                    drawable = this.keyFuncPressed;
                }
            } else if (key.codes[0] != Keyboard.KEYCODE_DONE && key.codes[0] != -6002 && key.codes[0] != -6003 && key.codes[0] != -2252 && key.codes[0] != -2250 && key.codes[0] != -2251 && key.codes[0] != -2257 && key.codes[0] != -2258 && key.codes[0] != -2259 && key.codes[0] != -2830 && key.codes[0] != -2831 && key.codes[0] != -1762 && key.codes[0] != -1764 && key.codes[0] != -1765 && key.codes[0] != 44 && key.codes[0] != 46 && key.codes[0] != 8230 && key.codes[0] != -5242) {
                if (!key.pressed) {
                    drawable = this.keyNormal;
                } else {
                    drawable = this.keyNormalPressed;
                }
            } else if (!key.pressed) {
                drawable = this.keyAction;
            } else {
                drawable = this.keyActionPressed;
            }
        } else if (key.codes[0] == 32) {
            if (!key.pressed) {
                drawable = this.spaceKey;
            } else {
                drawable = this.spaceKeyPressed;
            }
        } else if (key.codes[0] == Keyboard.KEYCODE_DELETE || key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == -978903 || key.codes[0] == -2264 || key.codes[0] == -2256 || key.codes[0] == -2263 || key.codes[0] == 42) {
            if (!key.pressed) {
                drawable = this.keyFunc;
            } else {
                drawable = this.keyFuncPressed;
            }
        } else if (key.codes[0] != -6002 && key.codes[0] != Keyboard.KEYCODE_DONE && key.codes[0] != -6003 && key.codes[0] != -2830 && key.codes[0] != -2831 && key.codes[0] != -2252 && key.codes[0] != -2250 && key.codes[0] != -2251 && key.codes[0] != -2257 && key.codes[0] != -2258 && key.codes[0] != -2259 && key.codes[0] != -1762 && key.codes[0] != -1763 && key.codes[0] != -1764 && key.codes[0] != -1765 && key.codes[0] != 44 && key.codes[0] != 46 && key.codes[0] != 8230 && key.codes[0] != 42 && key.codes[0] != 247 && key.codes[0] != -5242) {
            if (!key.pressed) {
                drawable = this.keyNormal;
            } else {
                drawable = this.keyNormalPressed;
            }
        } else if (!key.pressed) {
            drawable = this.keyAction;
        } else {
            drawable = this.keyActionPressed;
        }
        // Draws with whatever bounds the drawable holds; onDraw sets all eight to the current key
        // before calling this.
        drawable.draw(canvas);
    }

    /**
     * Steps, draws and culls the shared particles. Each star is a 30 by 30 px copy of the star
     * drawable, tinted with Settings2.swipeColorCode through SRC_IN, which keeps the star's shape
     * and replaces its colour. Every pass of the loop queues a redraw 100 ms out, so while
     * particles remain the view redraws about ten times a second. Once the list is empty, no
     * redraw is queued from here.
     */
    private void drawStars(Canvas canvas) {
        invalidateHandler = new InvalidateHandler();
        for (int i = 0; i < particles.size(); i++) {
            if (particles.get(i) != null) {
                particles.get(i).step();
                if (particles.get(i).getAlpha() == 0) {
                    // remove(i--) keeps the loop on the element that slid into slot i. Removing
                    // index 2 of 5 leaves i at 1, and the loop's i++ then visits what was index 3.
                    particles.remove(i--);
                } else {
                    // Loaded and tinted for every particle on every draw.
                    Drawable star = context.getResources().getDrawable(R.drawable.star);
                    star.setColorFilter(new PorterDuffColorFilter(Settings2.swipeColorCode, PorterDuff.Mode.SRC_IN));
                    int starX = (int) particles.get(i).getX();
                    int starY = (int) particles.get(i).getY();
                    star.setBounds(starX, starY, starX + 30, starY + 30);
                    // Alpha values outside 0 to 254 are drawn fully opaque. Alpha 0 never reaches
                    // here because those particles were removed above.
                    if (particles.get(i).getAlpha() < 0 || particles.get(i).getAlpha() >= 255) {
                        star.setAlpha(255);
                    } else {
                        star.setAlpha(particles.get(i).getAlpha());
                    }
                    star.draw(canvas);
                }
            }
            // Called once per list entry, including null ones. scheduleInvalidate drops the
            // previous message each time, so one invalidate follows 100 ms after the last call.
            invalidateHandler.scheduleInvalidate(100);
        }
    }

    /**
     * Grows dirtyRect to include a point. With left 10 and right 50, x 60 moves right to 60, x 5
     * moves left to 5, and x 30 changes nothing. A point widens at most one horizontal and one
     * vertical edge.
     */
    private void extendDirtyRect(float x, float y) {
        if (x < dirtyRect.left) {
            dirtyRect.left = x;
        } else if (x > dirtyRect.right) {
            dirtyRect.right = x;
        }
        if (y < dirtyRect.top) {
            dirtyRect.top = y;
        } else if (y > dirtyRect.bottom) {
            dirtyRect.bottom = y;
        }
    }

    /**
     * True unless the key's first code is in the listed set. onDraw uses it to decide which keys
     * get a slot in hitLeft and hitTop. The move loop in onTouchEvent uses it to decide which keys
     * advance its index. The two walks stay in step only while both apply this same test after
     * their own skip lists.
     */
    private boolean isCharacterKey(android.inputmethodservice.Keyboard.Key key) {
        boolean result = true;
        if (key.codes[0] == -2830 || key.codes[0] == -2831 || key.codes[0] == -5000 || key.codes[0] == -6002 || key.codes[0] == -6003 || key.codes[0] == -1762 || key.codes[0] == -1763 || key.codes[0] == -1764 || key.codes[0] == -1765 || key.codes[0] == 978907 || key.codes[0] == -97890 || key.codes[0] == -9789001 || key.codes[0] == -972550 || key.codes[0] == -978903 || key.codes[0] == -99255 || key.codes[0] == -97255 || key.codes[0] == -978901 || key.codes[0] == -978902 || key.codes[0] == -9789020) {
            result = false;
        }
        return result;
    }

    /**
     * True for the keyboard modes listed and false for all others, including modes not known here.
     * The set shares no mode with isSymbolLayout.
     */
    private boolean isAlphaLayout() {
        boolean result = false;
        if (Settings2.keyboardMode == 0 || Settings2.keyboardMode == 1 || Settings2.keyboardMode == 2 || Settings2.keyboardMode == 5 || Settings2.keyboardMode == 6 || Settings2.keyboardMode == 7 || Settings2.keyboardMode == 9 || Settings2.keyboardMode == 11 || Settings2.keyboardMode == 13 || Settings2.keyboardMode == 15 || Settings2.keyboardMode == 18 || Settings2.keyboardMode == 19 || Settings2.keyboardMode == 20 || Settings2.keyboardMode == 22 || Settings2.keyboardMode == 24 || Settings2.keyboardMode == 25 || Settings2.keyboardMode == 28 || Settings2.keyboardMode == 29 || Settings2.keyboardMode == 30 || Settings2.keyboardMode == 33 || Settings2.keyboardMode == 34 || Settings2.keyboardMode == 36 || Settings2.keyboardMode == 41 || Settings2.keyboardMode == 42 || Settings2.keyboardMode == 43 || Settings2.keyboardMode == 45) {
            result = true;
        }
        return result;
    }

    /**
     * Symbol modes; onLongPress uses them to show the popup grid even for a single popup
     * character.
     */
    private boolean isSymbolLayout() {
        boolean result = false;
        if (Settings2.keyboardMode == 3 || Settings2.keyboardMode == 8 || Settings2.keyboardMode == 10 || Settings2.keyboardMode == 12 || Settings2.keyboardMode == 26 || Settings2.keyboardMode == 27 || Settings2.keyboardMode == 31 || Settings2.keyboardMode == 35 || Settings2.keyboardMode == 38) {
            result = true;
        }
        return result;
    }

    /**
     * Modes whose labels go through the font-aware branch of onDraw. showCharPreview and
     * showLabelPreview test the same set of modes inline to choose keyTypeface over bold. Some
     * modes, such as 8, are both symbol and compact.
     */
    private boolean isCompactLayout() {
        boolean result = false;
        if (Settings2.keyboardMode == 0 || Settings2.keyboardMode == 1 || Settings2.keyboardMode == 2 || Settings2.keyboardMode == 5 || Settings2.keyboardMode == 6 || Settings2.keyboardMode == 7 || Settings2.keyboardMode == 8 || Settings2.keyboardMode == 9 || Settings2.keyboardMode == 10 || Settings2.keyboardMode == 11 || Settings2.keyboardMode == 12 || Settings2.keyboardMode == 18 || Settings2.keyboardMode == 19 || Settings2.keyboardMode == 20 || Settings2.keyboardMode == 24 || Settings2.keyboardMode == 25 || Settings2.keyboardMode == 26 || Settings2.keyboardMode == 28 || Settings2.keyboardMode == 29 || Settings2.keyboardMode == 30 || Settings2.keyboardMode == 33 || Settings2.keyboardMode == 34 || Settings2.keyboardMode == 35 || Settings2.keyboardMode == 36 || Settings2.keyboardMode == 42 || Settings2.keyboardMode == 47 || Settings2.keyboardMode == 48) {
            result = true;
        }
        return result;
    }

    /**
     * Resets dirtyRect to span the previous point and (x, y). Previous point (100, 40) and current
     * point (80, 60) give left 80, right 100, top 40 and bottom 60. It reads downX and downY, so
     * it must run before the move handler overwrites them.
     */
    private void setSwipeBounds(float x, float y) {
        dirtyRect.left = Math.min(this.downX, x);
        dirtyRect.right = Math.max(this.downX, x);
        dirtyRect.top = Math.min(this.downY, y);
        dirtyRect.bottom = Math.max(this.downY, y);
    }

    /**
     * Builds the trail paint as an anti-aliased, dithered stroke with round joins and caps. Its
     * colour comes from Settings2.swipeColorCode unless that equals -1, in which case a fixed
     * default colour is used. The transfer mode is an AvoidXfermode built from the same colour,
     * with tolerance 220 in AVOID mode. Only the constructor calls this, so later colour changes
     * reach the paint only through a new view.
     */
    private void initPaints() {
        swipePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        swipePaint.setAntiAlias(true);
        swipePaint.setDither(true);
        swipePaint.setStyle(Paint.Style.STROKE);
        swipePaint.setStrokeJoin(Paint.Join.ROUND);
        swipePaint.setStrokeCap(Paint.Cap.ROUND);
        swipePaint.setStrokeMiter(50.0f);

        if (Settings2.swipeColorCode != -1) {
            swipePaint.setColor(Settings2.swipeColorCode);
            swipePaint.setXfermode(new AvoidXfermode(Settings2.swipeColorCode, 220, AvoidXfermode.Mode.AVOID));
        } else {
            swipePaint.setColor(-14521120);
            swipePaint.setXfermode(new AvoidXfermode(-14521120, 220, AvoidXfermode.Mode.AVOID));
        }

    }

    /**
     * Sizes and places the single-key preview popup above key. Width is the larger of the label's
     * natural width and the key width plus the label's horizontal padding, plus additionalWidth.
     * Height is the key height plus additionalHeight. Example: key at x 100, y 160, 60 by 80,
     * natural width 40, padding 10 and 10, extras 25 and 20. That gives width max(40, 80) + 25 =
     * 105, height 100, x = 100 - 45 / 2 = 78 and y = 160 - 100 = 60, before window offsets.
     */
    private void showPreviewAt(TextView tv, android.inputmethodservice.Keyboard.Key key, int additionalHeight, int additionalWidth) {
        if (key == null)
            return;
        // UNSPECIFIED in both directions lets the label report its natural size.
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = Math.max(tv.getMeasuredWidth(), key.width + tv.getPaddingLeft() + tv.getPaddingRight()) + additionalWidth;
        int height = key.height + additionalHeight;
        // Centres the popup over the key; integer division drops half a pixel when the difference
        // is odd.
        int popupX = key.x - ((width - key.width) / 2);
        int popupY = (key.y - height) + this.keyOffsetY;
        // Filled only on the first call; later calls reuse the cached window and screen positions.
        if (this.windowLocation == null) {
            this.windowLocation = new int[2];
            getLocationInWindow(this.windowLocation);
            this.windowLocation[0] = this.windowLocation[0] + this.offsetX;
            this.windowLocation[1] = this.windowLocation[1] + this.offsetY;
            int[] screenLoc = new int[2];
            getLocationOnScreen(screenLoc);
            this.screenTop = screenLoc[1];
        }
        popupX += this.windowLocation[0];
        popupY += this.windowLocation[1];
        // Triggers when the popup top would sit above the screen. The popup then drops by its own
        // height onto the key row and shifts 2.5 key widths toward the middle. A 60 px key in the
        // left half moves it 150 px right, and one in the right half moves it 150 px left.
        if (this.screenTop + popupY < 0) {
            if (key.x + key.width <= getWidth() / 2) {
                popupX += (int) (((double) key.width) * 2.5d);
            } else {
                popupX -= (int) (((double) key.width) * 2.5d);
            }
            popupY += height;
        }
        // Stored before the show-time nudges below, and used later by showPopupKeys as the grid
        // position.
        previewX = popupX;
        previewY = popupY;
        // A popup already on screen is moved to x - 5, y - 20 with the new size. A hidden one is
        // sized and shown at x, y - 18, so the first preview and later ones differ by a few
        // pixels.
        if (Settings2.keyPreviewPopup.isShowing()) {
            Settings2.keyPreviewPopup.update((popupX - 5), (popupY - 20), width, height);
        } else {
            Settings2.keyPreviewPopup.setWidth(width);
            Settings2.keyPreviewPopup.setHeight(height);
            Settings2.keyPreviewPopup.showAtLocation(this, Gravity.NO_GRAVITY, popupX, popupY - 18);
        }
    }

    // shows the long-press popup with one button per popup character
    private void showPopupKeys(final Keyboard.Key key, int margin, int extraWidth, final int numInflated, String[] labels) {
        // Any exception in the body, such as labels holding fewer entries than numInflated, is
        // caught and ignored, and the grid is then not shown. numInflated must be 1 to 20 for the
        // switch below to set up buttons. Other values match no case and leave the buttons as
        // inflated.
        try {
            // A new layout is inflated on each long press, so buttons, texts and listeners never
            // carry over from an earlier grid.
            LayoutInflater inflaterPopup = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflaterPopup.inflate(R.layout.spopup_lay, null, false);

            LinearLayout layout2 = (LinearLayout) layout.findViewById(R.id.popup_linear2);
            // More than 10 labels turns on the second row of the layout.
            if (numInflated > 10) {
                extraWidth -= 10;
                layout2.setVisibility(View.VISIBLE);
            } else {
                layout2.setVisibility(View.GONE);
            }
            // Each button is the key width plus extraWidth. With the callers' value of 10, a 60 px
            // key gives 70 px buttons for up to 10 labels and 60 px buttons beyond that.
            int width = key.width + extraWidth;
            // Each button is 20 px shorter than show_preview_height, while each row of the window
            // is the full show_preview_height.
            int height = ((int) getResources().getDimension(R.dimen.show_preview_height)) - 20;
            // One LayoutParams instance is shared by all 20 buttons, giving them the same size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            final Button btn1 = (Button) layout.findViewById(R.id.buttona);
            final Button btn2 = (Button) layout.findViewById(R.id.buttonb);
            final Button btn3 = (Button) layout.findViewById(R.id.buttonc);
            final Button btn4 = (Button) layout.findViewById(R.id.buttond);
            final Button btn5 = (Button) layout.findViewById(R.id.buttone);
            final Button btn6 = (Button) layout.findViewById(R.id.buttonf);
            final Button btn7 = (Button) layout.findViewById(R.id.buttong);
            final Button btn8 = (Button) layout.findViewById(R.id.buttonh);
            final Button btn9 = (Button) layout.findViewById(R.id.buttoni);
            final Button btn10 = (Button) layout.findViewById(R.id.buttonj);
            final Button btn11 = (Button) layout.findViewById(R.id.buttonk);
            final Button btn12 = (Button) layout.findViewById(R.id.buttonl);
            final Button btn13 = (Button) layout.findViewById(R.id.buttonm);
            final Button btn14 = (Button) layout.findViewById(R.id.buttonn);
            final Button btn15 = (Button) layout.findViewById(R.id.buttono);
            final Button btn16 = (Button) layout.findViewById(R.id.buttonp);
            final Button btn17 = (Button) layout.findViewById(R.id.buttonq);
            final Button btn18 = (Button) layout.findViewById(R.id.buttonr);
            final Button btn19 = (Button) layout.findViewById(R.id.buttons);
            final Button btn20 = (Button) layout.findViewById(R.id.buttont);
            btn1.setLayoutParams(layoutParams);
            btn2.setLayoutParams(layoutParams);
            btn3.setLayoutParams(layoutParams);
            btn4.setLayoutParams(layoutParams);
            btn5.setLayoutParams(layoutParams);
            btn6.setLayoutParams(layoutParams);
            btn7.setLayoutParams(layoutParams);
            btn8.setLayoutParams(layoutParams);
            btn9.setLayoutParams(layoutParams);
            btn10.setLayoutParams(layoutParams);
            btn11.setLayoutParams(layoutParams);
            btn12.setLayoutParams(layoutParams);
            btn13.setLayoutParams(layoutParams);
            btn14.setLayoutParams(layoutParams);
            btn15.setLayoutParams(layoutParams);
            btn16.setLayoutParams(layoutParams);
            btn17.setLayoutParams(layoutParams);
            btn18.setLayoutParams(layoutParams);
            btn19.setLayoutParams(layoutParams);
            btn20.setLayoutParams(layoutParams);
            // setBackground exists from API 16; older releases use setBackgroundDrawable for the
            // same effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Every button gets the same keyNormal instance that onDraw draws normal keys
                // with.
                btn1.setBackground(this.keyNormal);
                btn2.setBackground(this.keyNormal);
                btn3.setBackground(this.keyNormal);
                btn4.setBackground(this.keyNormal);
                btn5.setBackground(this.keyNormal);
                btn6.setBackground(this.keyNormal);
                btn7.setBackground(this.keyNormal);
                btn8.setBackground(this.keyNormal);
                btn9.setBackground(this.keyNormal);
                btn10.setBackground(this.keyNormal);
                btn11.setBackground(this.keyNormal);
                btn12.setBackground(this.keyNormal);
                btn13.setBackground(this.keyNormal);
                btn14.setBackground(this.keyNormal);
                btn15.setBackground(this.keyNormal);
                btn16.setBackground(this.keyNormal);
                btn17.setBackground(this.keyNormal);
                btn18.setBackground(this.keyNormal);
                btn19.setBackground(this.keyNormal);
                btn20.setBackground(this.keyNormal);
            } else {
                btn1.setBackgroundDrawable(this.keyNormal);
                btn2.setBackgroundDrawable(this.keyNormal);
                btn3.setBackgroundDrawable(this.keyNormal);
                btn4.setBackgroundDrawable(this.keyNormal);
                btn5.setBackgroundDrawable(this.keyNormal);
                btn6.setBackgroundDrawable(this.keyNormal);
                btn7.setBackgroundDrawable(this.keyNormal);
                btn8.setBackgroundDrawable(this.keyNormal);
                btn9.setBackgroundDrawable(this.keyNormal);
                btn10.setBackgroundDrawable(this.keyNormal);
                btn11.setBackgroundDrawable(this.keyNormal);
                btn12.setBackgroundDrawable(this.keyNormal);
                btn13.setBackgroundDrawable(this.keyNormal);
                btn14.setBackgroundDrawable(this.keyNormal);
                btn15.setBackgroundDrawable(this.keyNormal);
                btn16.setBackgroundDrawable(this.keyNormal);
                btn17.setBackgroundDrawable(this.keyNormal);
                btn18.setBackgroundDrawable(this.keyNormal);
                btn19.setBackgroundDrawable(this.keyNormal);
                btn20.setBackgroundDrawable(this.keyNormal);
            }
            // Buttons take the key label colour, not the preview label's colour.
            btn1.setTextColor(this.textColor);
            btn2.setTextColor(this.textColor);
            btn3.setTextColor(this.textColor);
            btn4.setTextColor(this.textColor);
            btn5.setTextColor(this.textColor);
            btn6.setTextColor(this.textColor);
            btn7.setTextColor(this.textColor);
            btn8.setTextColor(this.textColor);
            btn9.setTextColor(this.textColor);
            btn10.setTextColor(this.textColor);
            btn11.setTextColor(this.textColor);
            btn12.setTextColor(this.textColor);
            btn13.setTextColor(this.textColor);
            btn14.setTextColor(this.textColor);
            btn15.setTextColor(this.textColor);
            btn16.setTextColor(this.textColor);
            btn17.setTextColor(this.textColor);
            btn18.setTextColor(this.textColor);
            btn19.setTextColor(this.textColor);
            btn20.setTextColor(this.textColor);
            // Case n sets the text of the first n buttons from labels[0] to labels[n - 1], shows
            // them and hides the rest. For example, 3 labels show buttons 1 to 3 and hide 4 to 20.
            switch (numInflated) {
                // A single label shows one button; onLongPress opens the grid for one label only
                // in symbol layouts.
                case 1:
                    btn1.setText(labels[0]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.GONE);
                    btn3.setVisibility(View.GONE);
                    btn4.setVisibility(View.GONE);
                    btn5.setVisibility(View.GONE);
                    btn6.setVisibility(View.GONE);
                    btn7.setVisibility(View.GONE);
                    btn8.setVisibility(View.GONE);
                    btn9.setVisibility(View.GONE);
                    btn10.setVisibility(View.GONE);
                    btn11.setVisibility(View.GONE);
                    btn12.setVisibility(View.GONE);
                    btn13.setVisibility(View.GONE);
                    btn14.setVisibility(View.GONE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 2:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.GONE);
                    btn4.setVisibility(View.GONE);
                    btn5.setVisibility(View.GONE);
                    btn6.setVisibility(View.GONE);
                    btn7.setVisibility(View.GONE);
                    btn8.setVisibility(View.GONE);
                    btn9.setVisibility(View.GONE);
                    btn10.setVisibility(View.GONE);
                    btn11.setVisibility(View.GONE);
                    btn12.setVisibility(View.GONE);
                    btn13.setVisibility(View.GONE);
                    btn14.setVisibility(View.GONE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 3:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.GONE);
                    btn5.setVisibility(View.GONE);
                    btn6.setVisibility(View.GONE);
                    btn7.setVisibility(View.GONE);
                    btn8.setVisibility(View.GONE);
                    btn9.setVisibility(View.GONE);
                    btn10.setVisibility(View.GONE);
                    btn11.setVisibility(View.GONE);
                    btn12.setVisibility(View.GONE);
                    btn13.setVisibility(View.GONE);
                    btn14.setVisibility(View.GONE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 4:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.GONE);
                    btn6.setVisibility(View.GONE);
                    btn7.setVisibility(View.GONE);
                    btn8.setVisibility(View.GONE);
                    btn9.setVisibility(View.GONE);
                    btn10.setVisibility(View.GONE);
                    btn11.setVisibility(View.GONE);
                    btn12.setVisibility(View.GONE);
                    btn13.setVisibility(View.GONE);
                    btn14.setVisibility(View.GONE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 5:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.GONE);
                    btn7.setVisibility(View.GONE);
                    btn8.setVisibility(View.GONE);
                    btn9.setVisibility(View.GONE);
                    btn10.setVisibility(View.GONE);
                    btn11.setVisibility(View.GONE);
                    btn12.setVisibility(View.GONE);
                    btn13.setVisibility(View.GONE);
                    btn14.setVisibility(View.GONE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 6:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.GONE);
                    btn8.setVisibility(View.GONE);
                    btn9.setVisibility(View.GONE);
                    btn10.setVisibility(View.GONE);
                    btn11.setVisibility(View.GONE);
                    btn12.setVisibility(View.GONE);
                    btn13.setVisibility(View.GONE);
                    btn14.setVisibility(View.GONE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 7:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.GONE);
                    btn9.setVisibility(View.GONE);
                    btn10.setVisibility(View.GONE);
                    btn11.setVisibility(View.GONE);
                    btn12.setVisibility(View.GONE);
                    btn13.setVisibility(View.GONE);
                    btn14.setVisibility(View.GONE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 8:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn8.setText(labels[7]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.VISIBLE);
                    btn9.setVisibility(View.GONE);
                    btn10.setVisibility(View.GONE);
                    btn11.setVisibility(View.GONE);
                    btn12.setVisibility(View.GONE);
                    btn13.setVisibility(View.GONE);
                    btn14.setVisibility(View.GONE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 9:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn8.setText(labels[7]);
                    btn9.setText(labels[8]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.VISIBLE);
                    btn9.setVisibility(View.VISIBLE);
                    btn10.setVisibility(View.GONE);
                    btn11.setVisibility(View.GONE);
                    btn12.setVisibility(View.GONE);
                    btn13.setVisibility(View.GONE);
                    btn14.setVisibility(View.GONE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                // 10 labels fill one row, so the window is one row high and 10 buttons wide.
                case 10:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn8.setText(labels[7]);
                    btn9.setText(labels[8]);
                    btn10.setText(labels[9]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.VISIBLE);
                    btn9.setVisibility(View.VISIBLE);
                    btn10.setVisibility(View.VISIBLE);
                    btn11.setVisibility(View.GONE);
                    btn12.setVisibility(View.GONE);
                    btn13.setVisibility(View.GONE);
                    btn14.setVisibility(View.GONE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                // 11 is the first count above 10, so the second row is visible, extraWidth is 10
                // less and the window height is doubled.
                case 11:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn8.setText(labels[7]);
                    btn9.setText(labels[8]);
                    btn10.setText(labels[9]);
                    btn11.setText(labels[10]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.VISIBLE);
                    btn9.setVisibility(View.VISIBLE);
                    btn10.setVisibility(View.VISIBLE);
                    btn11.setVisibility(View.VISIBLE);
                    btn12.setVisibility(View.GONE);
                    btn13.setVisibility(View.GONE);
                    btn14.setVisibility(View.GONE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 12:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn8.setText(labels[7]);
                    btn9.setText(labels[8]);
                    btn10.setText(labels[9]);
                    btn11.setText(labels[10]);
                    btn12.setText(labels[11]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.VISIBLE);
                    btn9.setVisibility(View.VISIBLE);
                    btn10.setVisibility(View.VISIBLE);
                    btn11.setVisibility(View.VISIBLE);
                    btn12.setVisibility(View.VISIBLE);
                    btn13.setVisibility(View.GONE);
                    btn14.setVisibility(View.GONE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 13:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn8.setText(labels[7]);
                    btn9.setText(labels[8]);
                    btn10.setText(labels[9]);
                    btn11.setText(labels[10]);
                    btn12.setText(labels[11]);
                    btn13.setText(labels[12]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.VISIBLE);
                    btn9.setVisibility(View.VISIBLE);
                    btn10.setVisibility(View.VISIBLE);
                    btn11.setVisibility(View.VISIBLE);
                    btn12.setVisibility(View.VISIBLE);
                    btn13.setVisibility(View.VISIBLE);
                    btn14.setVisibility(View.GONE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 14:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn8.setText(labels[7]);
                    btn9.setText(labels[8]);
                    btn10.setText(labels[9]);
                    btn11.setText(labels[10]);
                    btn12.setText(labels[11]);
                    btn13.setText(labels[12]);
                    btn14.setText(labels[13]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.VISIBLE);
                    btn9.setVisibility(View.VISIBLE);
                    btn10.setVisibility(View.VISIBLE);
                    btn11.setVisibility(View.VISIBLE);
                    btn12.setVisibility(View.VISIBLE);
                    btn13.setVisibility(View.VISIBLE);
                    btn14.setVisibility(View.VISIBLE);
                    btn15.setVisibility(View.GONE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 15:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn8.setText(labels[7]);
                    btn9.setText(labels[8]);
                    btn10.setText(labels[9]);
                    btn11.setText(labels[10]);
                    btn12.setText(labels[11]);
                    btn13.setText(labels[12]);
                    btn14.setText(labels[13]);
                    btn15.setText(labels[14]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.VISIBLE);
                    btn9.setVisibility(View.VISIBLE);
                    btn10.setVisibility(View.VISIBLE);
                    btn11.setVisibility(View.VISIBLE);
                    btn12.setVisibility(View.VISIBLE);
                    btn13.setVisibility(View.VISIBLE);
                    btn14.setVisibility(View.VISIBLE);
                    btn15.setVisibility(View.VISIBLE);
                    btn16.setVisibility(View.GONE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 16:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn8.setText(labels[7]);
                    btn9.setText(labels[8]);
                    btn10.setText(labels[9]);
                    btn11.setText(labels[10]);
                    btn12.setText(labels[11]);
                    btn13.setText(labels[12]);
                    btn14.setText(labels[13]);
                    btn15.setText(labels[14]);
                    btn16.setText(labels[15]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.VISIBLE);
                    btn9.setVisibility(View.VISIBLE);
                    btn10.setVisibility(View.VISIBLE);
                    btn11.setVisibility(View.VISIBLE);
                    btn12.setVisibility(View.VISIBLE);
                    btn13.setVisibility(View.VISIBLE);
                    btn14.setVisibility(View.VISIBLE);
                    btn15.setVisibility(View.VISIBLE);
                    btn16.setVisibility(View.VISIBLE);
                    btn17.setVisibility(View.GONE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 17:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn8.setText(labels[7]);
                    btn9.setText(labels[8]);
                    btn10.setText(labels[9]);
                    btn11.setText(labels[10]);
                    btn12.setText(labels[11]);
                    btn13.setText(labels[12]);
                    btn14.setText(labels[13]);
                    btn15.setText(labels[14]);
                    btn16.setText(labels[15]);
                    btn17.setText(labels[16]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.VISIBLE);
                    btn9.setVisibility(View.VISIBLE);
                    btn10.setVisibility(View.VISIBLE);
                    btn11.setVisibility(View.VISIBLE);
                    btn12.setVisibility(View.VISIBLE);
                    btn13.setVisibility(View.VISIBLE);
                    btn14.setVisibility(View.VISIBLE);
                    btn15.setVisibility(View.VISIBLE);
                    btn16.setVisibility(View.VISIBLE);
                    btn17.setVisibility(View.VISIBLE);
                    btn18.setVisibility(View.GONE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 18:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn8.setText(labels[7]);
                    btn9.setText(labels[8]);
                    btn10.setText(labels[9]);
                    btn11.setText(labels[10]);
                    btn12.setText(labels[11]);
                    btn13.setText(labels[12]);
                    btn14.setText(labels[13]);
                    btn15.setText(labels[14]);
                    btn16.setText(labels[15]);
                    btn17.setText(labels[16]);
                    btn18.setText(labels[17]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.VISIBLE);
                    btn9.setVisibility(View.VISIBLE);
                    btn10.setVisibility(View.VISIBLE);
                    btn11.setVisibility(View.VISIBLE);
                    btn12.setVisibility(View.VISIBLE);
                    btn13.setVisibility(View.VISIBLE);
                    btn14.setVisibility(View.VISIBLE);
                    btn15.setVisibility(View.VISIBLE);
                    btn16.setVisibility(View.VISIBLE);
                    btn17.setVisibility(View.VISIBLE);
                    btn18.setVisibility(View.VISIBLE);
                    btn19.setVisibility(View.GONE);
                    btn20.setVisibility(View.GONE);
                    break;
                case 19:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn8.setText(labels[7]);
                    btn9.setText(labels[8]);
                    btn10.setText(labels[9]);
                    btn11.setText(labels[10]);
                    btn12.setText(labels[11]);
                    btn13.setText(labels[12]);
                    btn14.setText(labels[13]);
                    btn15.setText(labels[14]);
                    btn16.setText(labels[15]);
                    btn17.setText(labels[16]);
                    btn18.setText(labels[17]);
                    btn19.setText(labels[18]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.VISIBLE);
                    btn9.setVisibility(View.VISIBLE);
                    btn10.setVisibility(View.VISIBLE);
                    btn11.setVisibility(View.VISIBLE);
                    btn12.setVisibility(View.VISIBLE);
                    btn13.setVisibility(View.VISIBLE);
                    btn14.setVisibility(View.VISIBLE);
                    btn15.setVisibility(View.VISIBLE);
                    btn16.setVisibility(View.VISIBLE);
                    btn17.setVisibility(View.VISIBLE);
                    btn18.setVisibility(View.VISIBLE);
                    btn19.setVisibility(View.VISIBLE);
                    btn20.setVisibility(View.GONE);
                    break;
                // 20 is the largest count handled. With more labels no case matches, and the
                // buttons keep their inflated state.
                case 20:
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);
                    btn3.setText(labels[2]);
                    btn4.setText(labels[3]);
                    btn5.setText(labels[4]);
                    btn6.setText(labels[5]);
                    btn7.setText(labels[6]);
                    btn8.setText(labels[7]);
                    btn9.setText(labels[8]);
                    btn10.setText(labels[9]);
                    btn11.setText(labels[10]);
                    btn12.setText(labels[11]);
                    btn13.setText(labels[12]);
                    btn14.setText(labels[13]);
                    btn15.setText(labels[14]);
                    btn16.setText(labels[15]);
                    btn17.setText(labels[16]);
                    btn18.setText(labels[17]);
                    btn19.setText(labels[18]);
                    btn20.setText(labels[19]);
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    btn4.setVisibility(View.VISIBLE);
                    btn5.setVisibility(View.VISIBLE);
                    btn6.setVisibility(View.VISIBLE);
                    btn7.setVisibility(View.VISIBLE);
                    btn8.setVisibility(View.VISIBLE);
                    btn9.setVisibility(View.VISIBLE);
                    btn10.setVisibility(View.VISIBLE);
                    btn11.setVisibility(View.VISIBLE);
                    btn12.setVisibility(View.VISIBLE);
                    btn13.setVisibility(View.VISIBLE);
                    btn14.setVisibility(View.VISIBLE);
                    btn15.setVisibility(View.VISIBLE);
                    btn16.setVisibility(View.VISIBLE);
                    btn17.setVisibility(View.VISIBLE);
                    btn18.setVisibility(View.VISIBLE);
                    btn19.setVisibility(View.VISIBLE);
                    btn20.setVisibility(View.VISIBLE);
                    break;
            }
            btn1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Commits the button's text to the connection stored by the last
                    // showKeyPreview call. The IME is then told about the chosen character.
                    inputConnection.commitText(btn1.getText() + "", 1);
                    // onCharTyped gets only the first character of the button text. An empty text
                    // would throw here, after the commit has already happened.
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn1.getText().charAt(0), inputConnection);
                    }
                    // Closes only the grid; the single-key preview is closed elsewhere.
                    dismissPreview();
                }
            });
            // The other nineteen listeners repeat btn1's steps: commit the button text, report it
            // to prediction when both settings allow, then close the grid.
            btn2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn2.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn2.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn3.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn3.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn4.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn4.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn4.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn5.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn5.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn5.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn6.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn6.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn6.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn7.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn7.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn7.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn8.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn8.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn8.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn9.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn9.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn9.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn10.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn10.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn10.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn11.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn11.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn11.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn12.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn12.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn12.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn13.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn13.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn13.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn14.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn14.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn14.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn15.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn15.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn15.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn16.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn16.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn16.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn17.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn17.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn17.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn18.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn18.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn18.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn19.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn19.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn19.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            btn20.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    inputConnection.commitText(btn20.getText() + "", 1);
                    if (Settings2.popupCommit && MPKSimpleIME.isWordPredictionOn) {
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).onCharTyped(btn20.getText().charAt(0), inputConnection);
                    }
                    dismissPreview();
                }
            });
            // popupGridWindow is shared through Settings2, so this replaces the content of any
            // earlier grid.
            Settings2.popupGridWindow.setContentView(layout);
            // Two rows for more than 10 labels; 12 labels give twice show_preview_height.
            if (numInflated > 10) {
                Settings2.popupGridWindow.setHeight(((int) getResources().getDimension(R.dimen.show_preview_height)) * 2);
            } else {
                Settings2.popupGridWindow.setHeight((int) getResources().getDimension(R.dimen.show_preview_height));
            }
            // The window width is the button width times the buttons in a row (at most 10). Four
            // labels on a 60 px key give 280 px.
            Settings2.popupGridWindow.setWidth((key.width + extraWidth) * Math.min(numInflated, 10));
            // The grid uses PreviewPopupAnimation whatever Settings2.popupAnim holds.
            Settings2.popupGridWindow.setAnimationStyle(R.style.PreviewPopupAnimation);
            // Placed at the last position from showPreviewAt, which can belong to an earlier key.
            Settings2.popupGridWindow.showAtLocation(this, Gravity.NO_GRAVITY, previewX, previewY);
        } catch (Exception e) {
        }
    }

    /**
     * Shows one character in the shared preview label. Modes in the isCompactLayout set use
     * keyTypeface, which may still be null and then leaves the label's default typeface. Other
     * modes use bold default.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showCharPreview(Keyboard.Key key, char text) {
        Settings2.previewLabel.setText(text + "");
        if (!(Settings2.keyboardMode == 0 || Settings2.keyboardMode == 1 || Settings2.keyboardMode == 2 || Settings2.keyboardMode == 5 || Settings2.keyboardMode == 6 || Settings2.keyboardMode == 7 || Settings2.keyboardMode == 8 || Settings2.keyboardMode == 9 || Settings2.keyboardMode == 10 || Settings2.keyboardMode == 11 || Settings2.keyboardMode == 12 || Settings2.keyboardMode == 18 || Settings2.keyboardMode == 19 || Settings2.keyboardMode == 20 || Settings2.keyboardMode == 24 || Settings2.keyboardMode == 25 || Settings2.keyboardMode == 26 || Settings2.keyboardMode == 28 || Settings2.keyboardMode == 29 || Settings2.keyboardMode == 30 || Settings2.keyboardMode == 33 || Settings2.keyboardMode == 34 || Settings2.keyboardMode == 35 || Settings2.keyboardMode == 36 || Settings2.keyboardMode == 42 || Settings2.keyboardMode == 47 || Settings2.keyboardMode == 48)) {
            Settings2.previewLabel.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            Settings2.previewLabel.setTypeface(this.keyTypeface);
        }
        // Landscape previews are 20 px taller and a little narrower.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: a 60 by 80 key in portrait gets a popup 100 high and at least 60 plus
            // padding plus 25 wide.
            showPreviewAt(Settings2.previewLabel, key, 20, 25);
        } else {
            showPreviewAt(Settings2.previewLabel, key, 40, 15);
        }
    }

    /**
     * Shows a key's label in the shared preview label, cased by caps and shift. Compact modes use
     * keyTypeface and other modes bold default; the label is then placed over the key. keyCode
     * does not affect the result.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showLabelPreview(Keyboard.Key key, int keyCode) {
        // With caps on, the preview case follows MPKSimpleIME.isShiftOn: upper when true, lower
        // when false. key.label must not be null.
        if (Settings2.isCapsOn() && MPKSimpleIME.isShiftOn) {
            Settings2.previewLabel.setText(key.label.toString().toUpperCase());
        } else if (Settings2.isCapsOn() && !MPKSimpleIME.isShiftOn) {
            Settings2.previewLabel.setText(key.label.toString().toLowerCase());
        } else {
            // With caps off, the label is shown as written in the layout.
            Settings2.previewLabel.setText(key.label.toString());
        }
        if (!(Settings2.keyboardMode == 0 || Settings2.keyboardMode == 1 || Settings2.keyboardMode == 2 || Settings2.keyboardMode == 5 || Settings2.keyboardMode == 6 || Settings2.keyboardMode == 7 || Settings2.keyboardMode == 8 || Settings2.keyboardMode == 9 || Settings2.keyboardMode == 10 || Settings2.keyboardMode == 11 || Settings2.keyboardMode == 12 || Settings2.keyboardMode == 18 || Settings2.keyboardMode == 19 || Settings2.keyboardMode == 20 || Settings2.keyboardMode == 24 || Settings2.keyboardMode == 25 || Settings2.keyboardMode == 26 || Settings2.keyboardMode == 28 || Settings2.keyboardMode == 29 || Settings2.keyboardMode == 30 || Settings2.keyboardMode == 33 || Settings2.keyboardMode == 34 || Settings2.keyboardMode == 35 || Settings2.keyboardMode == 36 || Settings2.keyboardMode == 42 || Settings2.keyboardMode == 47 || Settings2.keyboardMode == 48)) {
            Settings2.previewLabel.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            Settings2.previewLabel.setTypeface(this.keyTypeface);
        }
        // Label previews are 10 px narrower in portrait than character previews (15 against 25)
        // and 5 px narrower in landscape (10 against 15); heights match.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPreviewAt(Settings2.previewLabel, key, 20, 15);
        } else {
            showPreviewAt(Settings2.previewLabel, key, 40, 10);
        }
    }

    /**
     * Closes the preview popup if it is showing, swallowing any exception from it.
     */
    public void dismissKeyPopup() {
        try {
            if (Settings2.keyPreviewPopup.isShowing()) {
                Settings2.keyPreviewPopup.dismiss();
            }
        } catch (Exception e) {
        }
        // Outside the try, so every call repaints all keys, even with no popup open or when
        // dismissing throws.
        invalidateAllKeys();
    }

    /**
     * Closes only the long-press grid, without a redraw; exceptions are swallowed.
     */
    public void dismissPreview() {
        try {
            if (Settings2.popupGridWindow.isShowing()) {
                Settings2.popupGridWindow.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Recomputes everything that depends on settings: icon offsets from density and prediction
     * state, the font list and key typeface, the three paints, and whether swiping is on for the
     * current mode. It then requests a redraw. It reads static settings, so call it again after
     * they change.
     */
    public void refreshDisplay() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Densities other than the six named keep whatever offsets they had before.
        if (densityDpi == DisplayMetrics.DENSITY_LOW || densityDpi == DisplayMetrics.DENSITY_MEDIUM || densityDpi == DisplayMetrics.DENSITY_HIGH || densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            iconOffsetX = 0;
            iconOffsetY = 0;
        } else if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
            int horizontalOffset;
            if (!MPKSimpleIME.isPredictionEnabled) {
                iconOffsetY = Settings2.dpToPx(getContext(), 10);
                horizontalOffset = Settings2.dpToPx(getContext(), 10);
            } else {
                iconOffsetY = Settings2.dpToPx(getContext(), 15);
                horizontalOffset = Settings2.dpToPx(getContext(), 25);
            }
            iconOffsetX = horizontalOffset;
        } else {
            // Triple-extra-high density: 15 dp each way without prediction, and 20 dp down and 30
            // dp across with it.
            if (densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
                int horizontalOffset;
                if (!MPKSimpleIME.isPredictionEnabled) {
                    iconOffsetY = Settings2.dpToPx(getContext(), 15);
                    horizontalOffset = Settings2.dpToPx(getContext(), 15);
                } else {
                    iconOffsetY = Settings2.dpToPx(getContext(), 20);
                    horizontalOffset = Settings2.dpToPx(getContext(), 30);
                }
                iconOffsetX = horizontalOffset;
            }
        }
        // Creating the folder first means list() reads an existing directory; a new folder yields
        // an empty list.
        File fontPath = new File(Settings2.filesDirPath + "/fontFiles");
        if (!fontPath.exists()) {
            fontPath.mkdirs();
        }
        // File.list makes no promise about order, so which file a font index maps to follows the
        // order the file system returns.
        fontFileNames = new ArrayList<String>(Arrays.asList(fontPath.list()));
        // Font index 0 means the default typeface for both label paints; keyTypeface is left as it
        // was.
        if (Settings2.fontIndex == 0) {
            smallLabelPaint.setTypeface(Typeface.DEFAULT);
            labelPaint.setTypeface(Typeface.DEFAULT);
        } else {
            try {
                // Alternate-language letter mode with the alternate layout on keeps the default
                // typeface, and onDraw then draws glyphs from FancyTextMap.
                if (Settings2.isAltLanguage() && MPKSimpleIME.isLetterMode && Settings2.alternateLayout) {
                    labelPaint.setTypeface(Typeface.DEFAULT);
                    smallLabelPaint.setTypeface(Typeface.DEFAULT);
                } else {
                    // This branch and the else branch below resolve the typeface the same way;
                    // only the condition that leads to them differs.
                    if (Settings2.isAltLanguage() && MPKSimpleIME.isLetterMode && !Settings2.alternateLayout) {
                        Typeface typeface;
                        // Indexes past the built-in paths name a file in fontFiles; with 4
                        // built-in paths, index 5 loads fontFileNames entry 1. If that file is
                        // missing, keyTypeface keeps its previous value.
                        if (Settings2.fontIndex > Settings2.fontPaths.size() - 1) {
                            if (new File(Settings2.filesDirPath + "/fontFiles/" + fontFileNames.get(Settings2.fontIndex - Settings2.fontPaths.size())).exists()) {
                                try {
                                    this.keyTypeface = Typeface.createFromFile(Settings2.filesDirPath + "/fontFiles/" + fontFileNames.get(Settings2.fontIndex - Settings2.fontPaths.size()));
                                } catch (Exception e) {
                                    // When the file cannot be loaded, the same offset is used as
                                    // an index into fontPaths, so index 5 with 4 paths falls back
                                    // to fontPaths entry 1.
                                    if (Settings2.fontPaths.get(Settings2.fontIndex - Settings2.fontPaths.size()).startsWith("/system")) {
                                        typeface = Typeface.createFromFile(Settings2.fontPaths.get(Settings2.fontIndex - Settings2.fontPaths.size()));
                                    } else {
                                        typeface = Typeface.createFromAsset(getContext().getAssets(), Settings2.fontPaths.get(Settings2.fontIndex - Settings2.fontPaths.size()));
                                    }
                                    this.keyTypeface = typeface;
                                }
                            }
                        } else {
                            // Built-in paths starting with /system are loaded from the file
                            // system; any other path is loaded from the app's assets.
                            if (Settings2.fontPaths.get(Settings2.fontIndex).startsWith("/system")) {
                                typeface = Typeface.createFromFile(Settings2.fontPaths.get(Settings2.fontIndex));
                            } else {
                                typeface = Typeface.createFromAsset(getContext().getAssets(), Settings2.fontPaths.get(Settings2.fontIndex));
                            }
                            this.keyTypeface = typeface;
                        }
                        // Both paints share the resolved typeface. If neither lookup above set it,
                        // the previous keyTypeface is reused.
                        labelPaint.setTypeface(this.keyTypeface);
                        smallLabelPaint.setTypeface(this.keyTypeface);
                    } else {
                        Typeface typeface2;
                        if (Settings2.fontIndex > Settings2.fontPaths.size() - 1) {
                            if (new File(Settings2.filesDirPath + "/fontFiles/" + fontFileNames.get(Settings2.fontIndex - Settings2.fontPaths.size())).exists()) {
                                try {
                                    this.keyTypeface = Typeface.createFromFile(Settings2.filesDirPath + "/fontFiles/" + fontFileNames.get(Settings2.fontIndex - Settings2.fontPaths.size()));
                                } catch (Exception e2) {
                                    if (Settings2.fontPaths.get(Settings2.fontIndex - Settings2.fontPaths.size()).startsWith("/system")) {
                                        typeface2 = Typeface.createFromFile(Settings2.fontPaths.get(Settings2.fontIndex - Settings2.fontPaths.size()));
                                    } else {
                                        typeface2 = Typeface.createFromAsset(getContext().getAssets(), Settings2.fontPaths.get(Settings2.fontIndex - Settings2.fontPaths.size()));
                                    }
                                    this.keyTypeface = typeface2;
                                }
                            }
                        } else {
                            if (Settings2.fontPaths.get(Settings2.fontIndex).startsWith("/system")) {
                                typeface2 = Typeface.createFromFile(Settings2.fontPaths.get(Settings2.fontIndex));
                            } else {
                                typeface2 = Typeface.createFromAsset(getContext().getAssets(), Settings2.fontPaths.get(Settings2.fontIndex));
                            }
                            this.keyTypeface = typeface2;
                        }
                        labelPaint.setTypeface(this.keyTypeface);
                        smallLabelPaint.setTypeface(this.keyTypeface);
                    }
                }
            } catch (Exception e1) {
                smallLabelPaint.setTypeface(Typeface.DEFAULT);
                labelPaint.setTypeface(Typeface.DEFAULT);
                Settings2.fontIndex = 0;
            }
        }
        fancyPaint.setTextAlign(Paint.Align.CENTER);
        // The marker text is 15 px larger than the key_text_size dimension.
        fancyPaint.setTextSize(getResources().getDimension(R.dimen.key_text_size) + 15);
        fancyPaint.setAntiAlias(true);
        fancyPaint.setColor(this.textColor);
        fancyPaint.setStrokeWidth(1.0f);
        fancyPaint.setStyle(Paint.Style.FILL);
        // Loaded from assets on every call, outside the try above.
        Typeface fancyFont = Typeface.createFromAsset(getContext().getAssets(), "fancyfont.ttf");
        fancyPaint.setTypeface(fancyFont);
        smallLabelPaint.setTextAlign(Paint.Align.CENTER);
        // Hint size grows by half of Settings2.keypadTextSize; a setting of 6 adds 3.
        smallLabelPaint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size) + (Settings2.keypadTextSize / 2));
        smallLabelPaint.setAntiAlias(true);
        smallLabelPaint.setColor(this.textColor);
        smallLabelPaint.setStrokeWidth(1.0f);
        smallLabelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(this.textColor);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
        // Only modes 0, 1 and 2 keep swiping, taking it from Settings2.swipeEnable. Every other
        // mode turns it off and clears the trail and long-press flags.
        if (!(Settings2.keyboardMode == 0 || Settings2.keyboardMode == 1 || Settings2.keyboardMode == 2)) {
            Settings2.swipeTrailVisible = false;
            Settings2.longPressActive = false;
            this.swipeEnabled = false;
        } else {
            this.swipeEnabled = Settings2.swipeEnable;
        }
        invalidate();
    }

    /**
     * Stores inputConnection for the popup grid, then shows a label preview for keys whose first
     * code equals primaryCode, unless the code is in the excluded list. The connection is stored
     * even for excluded codes.
     */
    public void showKeyPreview(int primaryCode, InputConnection inputConnection) {
        this.inputConnection = inputConnection;

        if (primaryCode != Keyboard.KEYCODE_SHIFT && primaryCode != Keyboard.KEYCODE_DELETE && primaryCode != -978903 && primaryCode != Keyboard.KEYCODE_DONE && primaryCode != 32 && primaryCode != -2830 && primaryCode != -2831 && primaryCode != -6002 && primaryCode != -6003 && primaryCode != -1762 && primaryCode != -1763 && primaryCode != -1764 && primaryCode != -1765 && primaryCode != -97890 && primaryCode != -9789001 && primaryCode != -972550 && primaryCode != -978901 && primaryCode != -978902 && primaryCode != -9789020 && primaryCode != -99255 && primaryCode != -97255 && primaryCode != -2250 && primaryCode != -2251 && primaryCode != -2252 && primaryCode != -2264 && primaryCode != -2253 && primaryCode != -2254 && primaryCode != -2255 && primaryCode != -2256 && primaryCode != -2257 && primaryCode != -2258 && primaryCode != -2259 && primaryCode != -2260 && primaryCode != -2261 && primaryCode != -2262 && primaryCode != -2263) {
            try {
                // Every key with the code gets a preview in turn, so with duplicates the last one
                // in the list decides where the popup ends up. A null key list before the first
                // draw, or a null label, ends in the empty catch with no preview.
                for (Keyboard.Key key : this.currentKeys) {
                    if (key.codes[0] == primaryCode) {
                        showLabelPreview(key, primaryCode);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Installs a theme: stores the drawables, takes label colours from Settings2.textColor and the
     * preview colour from Settings2.hintColorCode, and tints the nine icons. It then rebuilds the
     * preview window so the window picks up the new background and colour, and requests a redraw.
     * fancyPaint's colour is set by refreshDisplay, not here.
     */
    public void setKeyDrawables(NinePatchDrawable keyNormal, NinePatchDrawable keyNormalPressed, NinePatchDrawable keyFunc, NinePatchDrawable keyFuncPressed, NinePatchDrawable keyAction, NinePatchDrawable keyActionPressed, NinePatchDrawable spaceKey, NinePatchDrawable spaceKeyPressed, int textColor, NinePatchDrawable spaceIcon, NinePatchDrawable shiftOffIcon, NinePatchDrawable shiftOnIcon, NinePatchDrawable backspaceIcon, NinePatchDrawable enterIcon, Drawable previewBackground, NinePatchDrawable arrowIcon2, NinePatchDrawable arrowIcon1, NinePatchDrawable arrowIcon4, NinePatchDrawable arrowIcon3) {
        this.keyNormal = keyNormal;
        this.keyNormalPressed = keyNormalPressed;
        this.keyFunc = keyFunc;
        this.keyFuncPressed = keyFuncPressed;
        this.keyAction = keyAction;
        this.keyActionPressed = keyActionPressed;
        this.spaceKey = spaceKey;
        this.spaceKeyPressed = spaceKeyPressed;
        this.backspaceIcon = backspaceIcon;
        this.enterIcon = enterIcon;
        this.shiftOffIcon = shiftOffIcon;
        this.shiftOnIcon = shiftOnIcon;
        this.spaceIcon = spaceIcon;
        this.arrowIcon2 = arrowIcon2;
        this.arrowIcon1 = arrowIcon1;
        this.arrowIcon4 = arrowIcon4;
        this.arrowIcon3 = arrowIcon3;
        this.textColor = Settings2.textColor;
        this.previewTextColor = Settings2.hintColorCode;
        this.previewBackground = previewBackground;
        this.labelPaint.setColor(Settings2.textColor);
        this.smallLabelPaint.setColor(Settings2.textColor);
        // SRC_IN keeps each icon's shape and paints it in the text colour.
        spaceIcon.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
        shiftOffIcon.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
        shiftOnIcon.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
        enterIcon.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
        backspaceIcon.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
        arrowIcon2.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
        arrowIcon1.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
        arrowIcon4.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
        arrowIcon3.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
        // Must come after previewBackground and previewTextColor are assigned above, since it
        // applies both to the preview label.
        initPreviewWindow();
        invalidate();
    }

    /**
     * Creates the two shared popup windows and the preview label on first use and stores them in
     * Settings2, so all views share them. Later calls reuse them and only reapply the label's
     * colour, background and padding and the preview animation.
     */
    @SuppressLint({"NewApi"})
    public void initPreviewWindow() {
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (Settings2.keyPreviewPopup == null) {
            // Created with this view's context on the first call from any view; later views reuse
            // it.
            Settings2.keyPreviewPopup = new PopupWindow(this.context);
        }
        if (Settings2.popupGridWindow == null) {
            Settings2.popupGridWindow = new PopupWindow(this.context);
        }
        if (Settings2.previewLabel == null) {
            // Inflated once; each preview overwrites its text and typeface.
            Settings2.previewLabel = (TextView) this.inflater.inflate(R.layout.spreview10, null, false);
        }
        Settings2.previewLabel.setTextColor(this.previewTextColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Settings2.previewLabel.setBackground(this.previewBackground);
        } else {
            Settings2.previewLabel.setBackgroundDrawable(this.previewBackground);
        }
        // Padding is set here only when a custom font is chosen, adding 8 dp at the top.
        if (Settings2.fontIndex != 0) {
            Settings2.previewLabel.setPadding(0, Settings2.dpToPx(this.context, 8.0f), 0, 0);
        }
        Settings2.keyPreviewPopup.setContentView(Settings2.previewLabel);
        // Null backgrounds leave only the label's own background visible.
        Settings2.keyPreviewPopup.setBackgroundDrawable(null);
        Settings2.popupGridWindow.setBackgroundDrawable(null);
        // The preview popup takes no touches. The grid popup keeps PopupWindow's default of being
        // touchable, so its buttons can be pressed.
        Settings2.keyPreviewPopup.setTouchable(false);
        // popupAnim picks between the two animation styles for the preview popup only.
        if (Settings2.popupAnim) {
            Settings2.keyPreviewPopup.setAnimationStyle(R.style.PreviewPopupAnimation);
        } else {
            Settings2.keyPreviewPopup.setAnimationStyle(R.style.KeyPreviewAnimation);
        }
    }

    /**
     * Runs on long press before KeyboardView's default handling. In a 33-key letter layout,
     * several popup characters open the grid, and a single one is previewed and sent. A long press
     * during a swipe instead appends the first popup character to typedText. Other layouts toggle
     * the alternate layout on code 44 in alternate-language letter mode and open the grid in
     * symbol modes; otherwise they send the key's own code. Shift, space, delete, done and the
     * other excluded codes go to KeyboardView.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        // Two or more swiped letters mark this long press as part of a swipe.
        if (this.typedText.length() < 2) {
            Settings2.longPressActive = false;
        } else {
            Settings2.longPressActive = true;
        }
        // The assignment stores the test in Settings2.longPressHandled. It is false for the listed
        // codes, so the method returns false for them without doing anything else.
        if (Settings2.longPressHandled = (popupKey.codes[0] != -978903 && popupKey.codes[0] != -2264 && popupKey.codes[0] != Keyboard.KEYCODE_SHIFT && popupKey.codes[0] != 32 && popupKey.codes[0] != -6003 && popupKey.codes[0] != -6002 && popupKey.codes[0] != -2831 && popupKey.codes[0] != -2830 && popupKey.codes[0] != Keyboard.KEYCODE_DELETE && popupKey.codes[0] != Keyboard.KEYCODE_DONE)) {
            // With 33 keys only letter modes act. A 33-key keyboard in any other mode does nothing
            // here yet still reports the long press as handled.
            if (this.keys.size() == 33) {
                if (isAlphaLayout()) {
                    try {
                        if (!Settings2.longPressActive) {
                            try {
                                // popupCharacters may be null; the length call then throws, and
                                // the catch below sends the key's own code instead.
                                CharSequence label = popupKey.popupCharacters;
                                // Example: popupCharacters "123" gives labels "1", "2" and "3" and
                                // a three-button grid. One character skips the grid, and an empty
                                // value makes charAt(0) throw into the catch.
                                if (label.length() > 1) {
                                    String[] labels = new String[label.length()];
                                    for (int i = 0; i < label.length(); i++) {
                                        labels[i] = label.charAt(i) + "";
                                    }
                                    // Closes the single-key preview so only the grid remains on
                                    // screen.
                                    dismissKeyPopup();
                                    // With previews turned off, a multi-character long press
                                    // closes the preview and shows nothing else.
                                    if (Settings2.prevEnable) {
                                        showPopupKeys(popupKey, 10, 10, labels.length, labels);
                                    }
                                } else {
                                    char firstChar = label.charAt(0);
                                    if (Settings2.prevEnable) {
                                        showCharPreview(popupKey, firstChar);
                                    }
                                    // Sent even when previews are off; the character's value is
                                    // passed as the key code.
                                    getOnKeyboardActionListener().onKey(firstChar, null);
                                }
                            } catch (Exception ex) {
                                // In alternate-language mode, code 44 in letter mode flips
                                // alternateLayout and mirrors it into swipeActive. It then
                                // refreshes the emoji button and rebuilds the fonts. Clearing
                                // longPressHandled does not change the result, since true is
                                // returned directly.
                                if (Settings2.isAltLanguage()) {
                                    if (popupKey.codes[0] == 44 && MPKSimpleIME.isLetterMode) {
                                        if (!Settings2.alternateLayout) {
                                            Settings2.alternateLayout = true;
                                        } else {
                                            Settings2.alternateLayout = false;
                                        }
                                        Settings2.swipeActive = Settings2.alternateLayout;
                                        dismissKeyPopup();
                                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).updateEmojiButton();
                                        Settings2.longPressHandled = false;
                                        // refreshDisplay tests alternateLayout when choosing the
                                        // typeface, so it must run after the flip.
                                        refreshDisplay();
                                        invalidate();
                                        return true;
                                    }
                                    getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
                                } else {
                                    getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
                                }
                            }
                        } else {
                            // A long press during a swipe only appends the first popup character.
                            // Null or empty popup characters end in the empty catch below.
                            char longPressChar = popupKey.popupCharacters.charAt(0);
                            this.typedText += longPressChar;
                        }
                    } catch (Exception e2) {
                    }
                }
            } else {
                // Keyboards without 33 keys apply the same code-44 toggle first.
                if (Settings2.isAltLanguage()) {
                    if (popupKey.codes[0] == 44 && MPKSimpleIME.isLetterMode) {
                        if (!Settings2.alternateLayout) {
                            Settings2.alternateLayout = true;
                        } else {
                            Settings2.alternateLayout = false;
                        }
                        Settings2.swipeActive = Settings2.alternateLayout;
                        dismissKeyPopup();
                        ((MPKSimpleIME) MPKSimpleIME.currentInputService).updateEmojiButton();
                        Settings2.longPressHandled = false;
                        refreshDisplay();
                        invalidate();
                        return true;
                    } else if (isSymbolLayout()) {
                        try {
                            CharSequence label2 = popupKey.popupCharacters;
                            // In symbol layouts, even a single popup character opens the grid.
                            // With caps on, the case follows MPKSimpleIME.isShiftOn: upper when
                            // true, lower when false.
                            if (label2.length() >= 1) {
                                String[] labels2 = new String[label2.length()];
                                for (int i2 = 0; i2 < label2.length(); i2++) {
                                    labels2[i2] = label2.charAt(i2) + "";
                                    if (Settings2.isCapsOn() && MPKSimpleIME.isShiftOn) {
                                        labels2[i2] = labels2[i2].toUpperCase();
                                    } else if (Settings2.isCapsOn() && !MPKSimpleIME.isShiftOn) {
                                        labels2[i2] = labels2[i2].toLowerCase();
                                    }
                                }
                                // The single-key preview is closed before the grid opens.
                                dismissKeyPopup();
                                if (Settings2.prevEnable) {
                                    showPopupKeys(popupKey, 10, 10, labels2.length, labels2);
                                }
                            } else {
                                getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
                            }
                        } catch (Exception e3) {
                            getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
                        }
                    } else {
                        getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
                    }
                } else if (isSymbolLayout()) {
                    try {
                        CharSequence text = popupKey.popupCharacters;
                        if (text.length() >= 1) {
                            String[] texts = new String[text.length()];
                            for (int i3 = 0; i3 < text.length(); i3++) {
                                texts[i3] = text.charAt(i3) + "";
                                if (Settings2.isCapsOn() && MPKSimpleIME.isShiftOn) {
                                    texts[i3] = texts[i3].toUpperCase();
                                } else if (Settings2.isCapsOn() && !MPKSimpleIME.isShiftOn) {
                                    texts[i3] = texts[i3].toLowerCase();
                                }
                            }
                            dismissKeyPopup();
                            if (Settings2.prevEnable) {
                                showPopupKeys(popupKey, 10, 10, texts.length, texts);
                            }
                        } else {
                            getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
                        }
                    } catch (Exception e) {
                        getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
                    }
                } else {
                    // Any other layout sends the key's own code once.
                    getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
                }
            }
        }
        // True for the keys handled above: KeyboardView then takes the long press as consumed and
        // does not also send the key on release.
        return Settings2.longPressHandled;
    }

    /**
     * Lets KeyboardView paint first, then paints every key again over it: background, then icon or
     * text label. i counts keys that reach the label branch and picks their corner hint. keyCount
     * counts character keys and fills hitLeft and hitTop for the move hit test. Stars and then the
     * trail are drawn last, so they sit above the keys.
     */
    @Override
    @SuppressLint({"DefaultLocale"})
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.currentKeys = null;
        // getKeyboard() must already return a keyboard, set through setKeyboard, before the first
        // draw.
        this.currentKeys = getKeyboard().getKeys();
        this.keys = getKeyboard().getKeys();
        int keyCount = 0;
        int i = 0;
        for (Keyboard.Key key : this.currentKeys) {
            // The eight backgrounds are shared by all keys, so their bounds are reset to this key
            // before drawKey picks one.
            this.keyNormal.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            this.keyNormalPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            this.keyFuncPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            this.keyFunc.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            this.keyActionPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            this.keyAction.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            this.spaceKeyPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            this.spaceKey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            // drawKey relies on the bounds set just above.
            drawKey(canvas, key);
            NinePatchDrawable keyDrawable;
            // function keys get an icon, all other keys get their text label
            switch (key.codes[0]) {
                case -978903:
                    keyDrawable = this.shiftOnIcon;
                    // Moving only the left and top edges enlarges the icon. A 90 by 80 key at (0,
                    // 200) with offsets 30 and 30 gets bounds (-30, 170) to (90, 280).
                    keyDrawable.setBounds(key.x - this.iconOffsetX, key.y - this.iconOffsetY, key.x + key.width, key.y + key.height);
                    keyDrawable.draw(canvas);
                    break;
                case -2258:
                    keyDrawable = this.arrowIcon3;
                    keyDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    keyDrawable.draw(canvas);
                    break;
                case -2255:
                    keyDrawable = this.arrowIcon1;
                    keyDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    keyDrawable.draw(canvas);
                    break;
                case -2253:
                    keyDrawable = this.arrowIcon2;
                    keyDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    keyDrawable.draw(canvas);
                    break;
                case -2251:
                    keyDrawable = this.arrowIcon4;
                    keyDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    keyDrawable.draw(canvas);
                    break;
                // Shift shows the on or off icon from MPKSimpleIME.isShiftOn at draw time, so a
                // redraw is needed after shift changes.
                case Keyboard.KEYCODE_SHIFT:
                    if (!MPKSimpleIME.isShiftOn) {
                        keyDrawable = this.shiftOffIcon;
                    } else {
                        keyDrawable = this.shiftOnIcon;
                    }
                    keyDrawable.setBounds(key.x - this.iconOffsetX, key.y - this.iconOffsetY, key.x + key.width, key.y + key.height);
                    keyDrawable.draw(canvas);
                    break;
                // -2264 shares the delete key's icon and offsets.
                case -2264:
                case Keyboard.KEYCODE_DELETE:
                    keyDrawable = this.backspaceIcon;
                    keyDrawable.setBounds(key.x - this.iconOffsetX, key.y - this.iconOffsetY, key.x + key.width, key.y + key.height);
                    keyDrawable.draw(canvas);
                    break;
                case Keyboard.KEYCODE_DONE:
                    keyDrawable = this.enterIcon;
                    keyDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    keyDrawable.draw(canvas);
                    break;
                case 32:
                    keyDrawable = this.spaceIcon;
                    keyDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    keyDrawable.draw(canvas);
                    break;
                default:
                    // Hints appear only on 33-key letter layouts and only on the first 26
                    // label-branch keys. The 11th such key (i equal to 10) gets "@", drawn
                    // key_small_text_x in from the right edge and key_small_text_y down from the
                    // top.
                    if (this.currentKeys.size() == 33 && isAlphaLayout() && i < this.extraLabels.length) {
                        canvas.drawText(this.extraLabels[i], (float) ((key.x + key.width) - ((int) getResources().getDimension(R.dimen.key_small_text_x))), (float) (key.y + ((int) getResources().getDimension(R.dimen.key_small_text_y))), this.smallLabelPaint);
                    }
                    // Counts every key that reaches this branch, with or without a hint or label,
                    // keeping hint order tied to key order.
                    i++;
                    // Keys without a label draw no text here but still reach the hit-slot step
                    // below.
                    if (key.label != null) {
                        float left;
                        int top;
                        // Compact modes size the label by name: "?123" at key_text_size, "sym" at
                        // keysym_text_size, and anything else at key_text_size plus
                        // keypadTextSize. smallTextMode then overrides all three.
                        if (isCompactLayout()) {
                            if (key.label.toString().equals("?123")) {
                                this.labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));
                            } else if (key.label.toString().equals("sym")) {
                                this.labelPaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
                            } else {
                                this.labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size) + Settings2.keypadTextSize);
                            }
                            if (Settings2.smallTextMode) {
                                this.labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size) - Settings2.toPixels(getResources(), 3.0f));
                            }
                            String keyLabel;
                            // With caps disabled or off the label is lowercased, and with caps on
                            // it is uppercased. smallTextMode keeps the label as written either
                            // way.
                            if (!Settings2.capsEnable || !Settings2.isCapsOn()) {
                                keyLabel = key.label.toString().toLowerCase();
                                if (Settings2.smallTextMode) {
                                    keyLabel = key.label.toString();
                                }
                            } else if (Settings2.smallTextMode) {
                                keyLabel = key.label.toString();
                            } else {
                                keyLabel = key.label.toString().toUpperCase();
                            }
                            // In alternate layout with alternate-language letter mode, each of the
                            // key's codes is looked up in FancyTextMap.chars, and the glyphs are
                            // joined into one label.
                            if (Settings2.isAltLanguage() && MPKSimpleIME.isLetterMode && Settings2.alternateLayout) {
                                // build the label from the fancy glyphs mapped to each key code
                                String keyString = "";
                                for (int j = 0; j < key.codes.length; j++) {
                                    int code;
                                    if (MPKSimpleIME.isShiftOn) {
                                        // With shift on, 32 is subtracted before lookup. For ASCII
                                        // lowercase letters this gives the uppercase code, so 97
                                        // becomes 65.
                                        code = key.codes[j] - 32;
                                    } else {
                                        code = key.codes[j];
                                    }
                                    if (FancyTextMap.chars.containsKey(code)) {
                                        String fancyText = FancyTextMap.chars.get(code);
                                        // Glyphs the device font cannot show fall back to the
                                        // key's plain character, uppercased when isShiftOn is
                                        // set.
                                        if (FontSupport.canDisplay(this.context, fancyText)) {
                                            keyString = keyString + fancyText;
                                        } else {
                                            char plainChar = (char) key.codes[j];
                                            if (MPKSimpleIME.isShiftOn) {
                                                plainChar = Character.toUpperCase(plainChar);
                                            }
                                            keyString = keyString + plainChar + "";
                                        }
                                        // Drawn once, after the key's last code, so a key whose
                                        // codes map to two characters shows both glyphs side by
                                        // side.
                                        if (j == key.codes.length - 1) {
                                            canvas.drawText(keyString, key.x + key.width / 2, key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin), this.labelPaint);
                                        }
                                    } else {
                                        // Codes without a mapping draw the plain label instead,
                                        // and keyString is replaced by it, so glyphs collected
                                        // from earlier codes are not drawn by this pass.
                                        float textX;
                                        int textY;
                                        // The code-44 key also gets "abc" in fancyPaint at its
                                        // centre, with its own label moved 12 px lower.
                                        if (key.codes[0] == 44 && Settings2.isAltLanguage() && MPKSimpleIME.isLetterMode) {
                                            canvas.drawText("abc", key.x + key.width / 2, key.y + key.height / 2, this.fancyPaint);
                                            textX = key.x + key.width / 2;
                                            textY = key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin) + 12;
                                        } else {
                                            textX = key.x + key.width / 2;
                                            textY = key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin);
                                        }
                                        canvas.drawText(keyLabel, textX, textY, this.labelPaint);
                                        keyString = keyLabel;
                                    }
                                }
                            } else {
                                // Outside the alternate layout, the code-44 key gets an "F" marker
                                // instead, again with the label 12 px lower.
                                if (key.codes[0] == 44 && Settings2.isAltLanguage() && MPKSimpleIME.isLetterMode) {
                                    canvas.drawText("F", key.x + key.width / 2, key.y + key.height / 2, this.fancyPaint);
                                    left = key.x + key.width / 2;
                                    top = key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin) + 12;
                                } else {
                                    left = key.x + key.width / 2;
                                    top = key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin);
                                }
                                canvas.drawText(keyLabel, left, top, this.labelPaint);
                            }
                        } else {
                            // In non-compact modes, "?123" uses key123_text_size rather than
                            // key_text_size.
                            if (key.label.toString().equals("?123")) {
                                this.labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key123_text_size));
                            } else if (key.label.toString().equals("sym")) {
                                this.labelPaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
                            } else {
                                this.labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size) + Settings2.keypadTextSize);
                            }
                            if (Settings2.smallTextMode) {
                                this.labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size) - Settings2.toPixels(getResources(), 3.0f));
                            }
                            // Sets labelPaint to the default typeface. It stays that way until
                            // refreshDisplay sets it again, including for later keys in compact
                            // modes.
                            this.labelPaint.setTypeface(Typeface.DEFAULT);
                            // In non-compact modes the label is uppercased only when caps is
                            // enabled, caps is on and smallTextMode is off. Otherwise it is drawn
                            // as written and never lowercased.
                            String keyString2 = Settings2.capsEnable && Settings2.isCapsOn() ? !Settings2.smallTextMode ? key.label.toString().toUpperCase() : key.label.toString() : key.label.toString();
                            left = key.x + key.width / 2;
                            // Baseline sits at the key's vertical centre plus text_top_margin;
                            // labelPaint centres the text horizontally.
                            top = key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin);
                            canvas.drawText(keyString2, left, top, this.labelPaint);
                        }
                    }
                    // Only character keys get a hit slot; this index must match the one the move
                    // loop in onTouchEvent counts.
                    if (isCharacterKey(key)) {
                        this.hitLeft[keyCount] = key.x;
                        this.hitTop[keyCount] = key.y;
                        this.hitHeight = key.height;
                        this.hitWidth = key.width;
                        keyCount++;
                    }
                    break;
            }
        }
        drawStars(canvas);
        // The trail needs swipe on, a 33-key layout, sound off and one finger; more fingers hide
        // it.
        if (this.swipeEnabled && this.currentKeys.size() == 33 && !MPKSimpleIME.isSoundEnabled) {
            if (this.pointerCount == 1) {
                drawSwipe(canvas);
            } else {
                Settings2.swipeTrailVisible = false;
            }
        }
    }

    /**
     * Updates swipe and popup state for DOWN, UP and MOVE, then hands every event to KeyboardView,
     * which still handles key presses and long-press timing. Exceptions in the handling here are
     * caught, so super.onTouchEvent is still called.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // For MOVE the action index is 0, so x and y are the first pointer's position.
            int pointerIndex = event.getActionIndex();
            this.pointerCount = event.getPointerCount();
            float x = event.getX(pointerIndex);
            float y = event.getY(pointerIndex);
            // Every action other than DOWN, UP and MOVE only passes through to KeyboardView.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = x;
                    this.downY = y;
                    // A new touch closes any open grid.
                    dismissPreview();
                    invalidate();
                    break;
                // The 25 ms delayed task below runs on every release, whichever branch is taken.
                case MotionEvent.ACTION_UP:
                    try {
                        // A one-finger release after a swipe ends the word, with two or more
                        // letters becoming Settings2.lastWord. Example: passing over h, e, l, o
                        // gives "helo". A double letter counts once because a key is added only
                        // when typedText does not already end with it.
                        if (this.pointerCount == 1 && this.swiping) {
                            Settings2.longPressActive = false;
                            if (this.typedText.length() > 1) {
                                Settings2.swipeTrailVisible = this.swipeEnabled;
                                Settings2.lastWord = this.typedText;
                            }
                            this.typedText = "";
                            invalidate();
                            try {
                                // Clearing the segments removes the trail on the redraw requested
                                // above.
                                this.swipePath.reset();
                                this.swipePaths.clear();
                            } catch (Exception ex) {
                            }
                            // The trail flag stays set only for 33-key layouts with swipe on.
                            if (this.currentKeys.size() != 33 || !this.swipeEnabled) {
                                Settings2.swipeTrailVisible = false;
                            }
                        } else {
                            // Multi-finger releases end the swipe state without saving a word.
                            Settings2.swipeTrailVisible = false;
                            Settings2.longPressActive = false;
                            this.swiping = false;
                        }
                    } catch (Exception ex3) {
                        Settings2.swipeTrailVisible = false;
                        try {
                            this.swipePath.reset();
                            this.swipePaths.clear();
                        } catch (Exception ex2) {
                        }
                        invalidate();
                    }
                    try {
                        // Runs 25 ms after this event, so after KeyboardView has handled the
                        // release below. It then closes the preview and redraws.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dismissKeyPopup();
                                invalidate();
                            }
                        }, 25);
                    } catch (Exception ex4) {
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Counts character keys in the same order and with the same test as onDraw, so
                    // hitLeft[keyCount] belongs to key.
                    int keyCount = 0;
                    for (Keyboard.Key key : this.currentKeys) {
                        // These codes never have a hit slot, so they are skipped without counting.
                        if (key.codes[0] == -978903 || key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == 32 || key.codes[0] == -6003 || key.codes[0] == -6002 || key.codes[0] == -2831 || key.codes[0] == -2830 || key.codes[0] == Keyboard.KEYCODE_DELETE || key.codes[0] == Keyboard.KEYCODE_DONE || key.codes[0] == -2251 || key.codes[0] == -2253 || key.codes[0] == -2255 || key.codes[0] == -2258 || key.codes[0] == -2264) {
                            continue;
                        }
                        boolean characterKey;
                        try {
                            characterKey = isCharacterKey(key);
                        } catch (Exception e) {
                            // A failure in the test also skips the key without counting it.
                            continue;
                        }
                        if (!characterKey) {
                            continue;
                        }
                        try {
                            // One finger means swiping. A hit on a key adds its label to
                            // typedText, unless typedText already ends with it, and closes the
                            // preview popup.
                            if (this.pointerCount == 1) {
                                this.swiping = true;
                                if (x >= this.hitLeft[keyCount] && x <= this.hitLeft[keyCount] + this.hitWidth && y >= this.hitTop[keyCount] && y <= this.hitTop[keyCount] + this.hitHeight) {
                                    // A typedText containing "null", which concatenating a null
                                    // label produces, is handled like an empty one.
                                    if (this.typedText != null && !this.typedText.contains("null") && this.typedText.length() > 0) {
                                        // A finger resting on one key over several moves adds it
                                        // once; moving from e to r and back to e gives "ere".
                                        if (!this.typedText.endsWith(key.label.toString())) {
                                            this.typedText = this.typedText + key.label;
                                            if (Settings2.keyPreviewPopup.isShowing()) {
                                                dismissKeyPopup();
                                            }
                                        }
                                    } else {
                                        // The first key of a swipe starts typedText and hides the
                                        // trail.
                                        this.swiping = false;
                                        Settings2.swipeTrailVisible = false;
                                        this.typedText = this.typedText + key.label;
                                    }
                                }
                                // continue still runs the finally below, so keyCount advances for
                                // this key.
                                continue;
                            }
                            // With more fingers, a hit on a key whose label does not end typedText
                            // shows that key's label preview when previews are enabled. This path
                            // never changes typedText.
                            this.swiping = false;
                            if (x >= this.hitLeft[keyCount] && x <= this.hitLeft[keyCount] + this.hitWidth && y >= this.hitTop[keyCount] && y <= this.hitTop[keyCount] + this.hitHeight) {
                                if (this.typedText != null && !this.typedText.contains("null") && this.typedText.length() > 0) {
                                    if (!this.typedText.endsWith(key.label.toString()) && Settings2.prevEnable) {
                                        showLabelPreview(key, key.codes[0]);
                                    }
                                    continue;
                                }
                                // A hit while typedText is empty hides the trail and adds nothing.
                                Settings2.swipeTrailVisible = false;
                            }
                        } catch (Exception e2) {
                        } finally {
                            // Runs on every exit from the try, including continue, keeping
                            // keyCount in step with the key.
                            keyCount++;
                        }
                    }
                    try {
                        // Builds one new segment per move, from the previous point through every
                        // batched history sample to the current point.
                        if (this.pointerCount == 1 && this.swiping) {
                            // extend the swipe trail with the pointer's history since the last event
                            Settings2.longPressActive = true;
                            // Example: 16 stored segments drop to 15, then this move adds one back
                            // to 16.
                            if (this.swipePaths.size() > 15) {
                                this.swipePaths.remove(0);
                            }
                            setSwipeBounds(x, y);
                            this.swipePath = new Path();
                            this.swipePath.moveTo(this.downX, this.downY);
                            // History holds the samples batched into this MOVE since the previous
                            // one, oldest first.
                            int historySize = event.getHistorySize();
                            for (int i = 0; i < historySize; i++) {
                                float historicalX = event.getHistoricalX(i);
                                float historicalY = event.getHistoricalY(i);
                                extendDirtyRect(historicalX, historicalY);
                                this.swipePath.lineTo(historicalX, historicalY);
                            }
                            // The current point becomes the start of the next segment.
                            this.downX = x;
                            this.downY = y;
                            this.swipePath.lineTo(x, y);
                            // Added after the size check above, so the list never grows past 16.
                            this.swipePaths.add(this.swipePath);
                        } else {
                            // Without a one-finger swipe, clears the trail and long-press flags.
                            Settings2.swipeTrailVisible = false;
                            Settings2.longPressActive = false;
                            this.swiping = false;
                        }
                    } catch (Exception ex5) {
                    }
                    // Redraws on every move so the trail follows the finger.
                    invalidate();
                    break;
            }
        } catch (Exception e3) {
        }
        // The result is KeyboardView's, whatever was done above.
        return super.onTouchEvent(event);
    }

    /**
     * Handler bound to the looper of the thread that creates it, which is the thread running
     * onDraw when drawStars makes it. Each message it receives redraws the whole view.
     */
    class InvalidateHandler extends Handler {
        public InvalidateHandler() {
        }

        /**
         * Keeps at most one pending redraw on this handler: it drops any queued message 0 and
         * queues a new one delayMillis from now.
         */
        public void scheduleInvalidate(long delayMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

        /**
         * Every message invalidates the enclosing view, whatever its content.
         */
        public void handleMessage(Message msg) {
            MPKMyKeyboardView.this.invalidate();
        }
    }
}
