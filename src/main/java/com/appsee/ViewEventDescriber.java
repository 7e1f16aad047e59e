/*
 * Builds the list of user-action records for a session. describeTouch routes a tapped view to a
 * describer for lists, tabs, input containers or generic tappables, and each describer derives a
 * text value and a target description before calling addEvent. Back presses, markers and seek bar
 * changes enter addEvent directly. When no text is found, drawables are reduced to a 72-byte
 * grayscale and transparency signature and Base64-encoded. The drawable may also be saved to disk
 * when a remote capture rule matches the current screen.
 */
package com.appsee;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

class ViewEventDescriber {

    private static ViewEventDescriber instance;

    /**
     * Recorded actions in order. Additions and in-place changes run under this object's lock.
     */
    private List<ViewEvent> events;

    private ViewEventDescriber() {
        events = new ArrayList<>();
    }

    /**
     * With clear set, the caller owns the returned list and new events go to a fresh one;
     * otherwise the live list is returned.
     */
    public List<ViewEvent> takeEvents(boolean clear) {
        List<ViewEvent> result = events;
        if (clear) {
            synchronized (this) {
                events = new ArrayList<>();
            }
        }
        return result;
    }

    public void clearEvents() {
        synchronized (this) {
            events.clear();
        }
    }

    /**
     * Scans from newest to oldest and returns the most recent event of the given type, or null
     * when none exists.
     */
    public ViewEvent findLastEvent(final ViewEvent.ActionType type) {
        synchronized (this) {
            for (int i = events.size() - 1; i >= 0; i--) {
                ViewEvent candidate = events.get(i);
                if (candidate != null && candidate.getType() == type) {
                    return candidate;
                }
            }
            return null;
        }
    }

    /**
     * A back press is dropped when the newest event is also BACK and no more than 4000
     * elapsed-time units old. With the last BACK at 10000, a press at 13500 is dropped and one at
     * 14001 is recorded.
     */
    public void recordBackPress(final String target) {
        if (SessionTracker.getInstance().isActive() && RemoteConfig.getInstance().isActionTracking()) {
            boolean dedup = false;
            if (!events.isEmpty()) {
                ViewEvent last = events.get(events.size() - 1);
                dedup = last != null && last.getType() == ViewEvent.ActionType.BACK &&
                        SessionTracker.getInstance().getElapsedTime() - last.getTimestamp() <= 4000L;
            }
            if (!dedup) {
                addEvent(ViewEvent.ActionType.BACK, target, null, null);
            }
        }
    }

    /**
     * Nothing is added while the newest event is already a marker.
     */
    public void recordMarkerEvent() {
        if (SessionTracker.getInstance().isActive() && RemoteConfig.getInstance().isActionTracking()) {
            if (!events.isEmpty()) {
                ViewEvent last = events.get(events.size() - 1);
                // Consecutive marker events are recorded only once
                if (last != null && last.getType() == ViewEvent.ActionType.MARKER) {
                    return;
                }
            }
            addEvent(ViewEvent.ActionType.MARKER, null, StringCipher.decode(""), null);
        }
    }

    /**
     * Records a tap or toggle on a generic tappable view. The text comes from the first matching
     * branch by view kind, then falls back to a compound or background drawable signature.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void describeView(final View rawView, final FrameEvent event) throws Exception {

        ViewEvent.ActionType tapType = ViewEvent.ActionType.TAP;
        String inputText = null;
        String targets = ViewUtils.describeTappable(rawView);
        boolean matchFlag = ViewUtils.isUniqueMatch(rawView, ViewUtils.getTappableClasses());
        Rect coords = ViewUtils.getScreenRect(rawView);

        // Inside a list, coordinates become relative to the list: a view at left 300, top 900 in a
        // list at 0, 800 ends up at 300, 100.
        AbsListView parentList = (AbsListView) ViewUtils.findAncestorOfClass(rawView, AbsListView.class);
        if (parentList != null) {
            Rect listBounds = ViewUtils.getScreenRect(parentList);
            AppLog.log(1, StringCipher.decode(""));
            coords.offsetTo(coords.left - listBounds.left, coords.top - listBounds.top);
        }

        // Toggles record the state the tap will produce, so an unchecked box yields true.
        if (rawView instanceof CheckBox) {
            tapType = ViewEvent.ActionType.TOGGLE;
            inputText = Boolean.toString(!((CheckBox)rawView).isChecked());
            targets = ViewUtils.describeTargets(rawView, false, ViewUtils.toClassList(CheckBox.class));

        } else if (rawView instanceof RadioButton) {
            inputText = ((RadioButton)rawView).getText().toString();

        } else if (rawView instanceof ToggleButton) {
            inputText = ((Button)rawView).getText().toString();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && rawView instanceof Switch) {
            tapType = ViewEvent.ActionType.TOGGLE;
            inputText = Boolean.toString(!((Switch)rawView).isChecked());
            targets = ViewUtils.describeTargets(rawView, false, ViewUtils.toClassList(Switch.class));

        } else if (rawView instanceof ImageButton) {
            // Image buttons carry no text, so their drawable's signature string serves as the
            // value.
            inputText = encodeDrawable(((ImageButton)rawView).getDrawable());

        } else if (ViewUtils.matchesKind(ViewUtils.ViewKind.IMAGE, rawView)) {
            inputText = encodeDrawable(((ImageView)rawView).getDrawable());

        } else if (ViewUtils.matchesKind(ViewUtils.ViewKind.ACTION, rawView)) {
            // Action items use the menu title when it is not blank, else the icon's signature,
            // else an empty string.
            MenuItem menuItem = ViewUtils.getMenuItem(rawView);
            if (menuItem != null && !StringUtils.isEmptyOrBlank(menuItem.getTitle())) {
                inputText = menuItem.getTitle().toString();

            } else if (menuItem != null) {
                inputText = encodeDrawable(menuItem.getIcon());

            } else {
                inputText = "";
            }

        } else if (ViewUtils.matchesKind(ViewUtils.ViewKind.IMAGE_PAIR, rawView)) {
            List<ImageView> subviews = ViewUtils.findAllOfType(rawView, ImageView.class);
            // Only a view holding exactly two images uses the second one; any other count gives an
            // empty string.
            if (subviews.size() == 2) {
                inputText = encodeDrawable(subviews.get(1).getDrawable());

            } else {
                inputText = "";
            }

        } else if (ViewUtils.matchesKind(ViewUtils.ViewKind.VISIBLE_IMAGE, rawView)) {
            // If no visible image yields a signature, a fixed fallback string is used.
            inputText = encodeImageView(ViewUtils.findVisibleImage(rawView));
            if (StringUtils.isBlank(inputText)) {
                inputText = StringCipher.decode("");
            }

        } else if (ViewUtils.matchesKind(ViewUtils.ViewKind.TEXT, rawView)) {
            inputText = getViewText(rawView);

        } else {
            // Any view not matched above is read as a Button's text.
            inputText = ((Button)rawView).getText().toString();
        }

        // Blank text, including the empty strings set above, falls back to a drawable signature,
        // which may itself be null.
        if (StringUtils.isBlank(inputText)) {
            inputText = getViewDrawableKey(rawView);
        }
        addEvent(tapType, inputText, targets, event, rawView.getId(), matchFlag, coords);
    }

    /**
     * Only SeekBars are recorded, with their current progress as text. No frame event is passed,
     * so the timestamp is the elapsed time at this call.
     */
    public void recordSeekBarChange(final View target) {
        if (target instanceof SeekBar) {
            String desc = ViewUtils.describeTargets(target, false, ViewUtils.toClassList(SeekBar.class));
            addEvent(ViewEvent.ActionType.SEEK, Integer.toString(((SeekBar)target).getProgress()), desc, null, target.getId(), ViewUtils.matchesType(target, SeekBar.class), ViewUtils.getScreenRect(target));
        }
    }

    public void describeTab(final TabWidget tabs, final View target, final FrameEvent event) throws Exception {
        View littleTab = ViewUtils.findChildContaining(tabs, target);
        String inputText = getViewText(littleTab);
        String desc = ViewUtils.describeTargets(tabs, false, ViewUtils.toClassList(TabWidget.class));

        // The tab's position among its parent's children is added to the description when found. A
        // result of -1 means not found and leaves the description unchanged.
        int subIndex = ViewUtils.indexOfChildView(tabs, littleTab);
        if (subIndex != -1) {
            desc = String.format(StringCipher.decode(""), desc, subIndex);
        }

        addEvent(ViewEvent.ActionType.TAP, inputText, desc, event, littleTab.getId(), ViewUtils.matchesType(littleTab, littleTab.getClass()), ViewUtils.getScreenRect(littleTab));
    }

    /**
     * Shorthand with no id, no match flag and no coordinates.
     */
    public void addEvent(final ViewEvent.ActionType type, final String inputText, final String targets, final FrameEvent event) {
        addEvent(type, inputText, targets, event, -1, false, null);
    }

    public void addEvent(final ViewEvent.ActionType type, final String inputText, final String targets, final FrameEvent event, final int id, final boolean matchFlag, final Rect coords) {
        // Nothing is recorded until the session is active and has an elapsed time other than -1.
        if (SessionTracker.getInstance().isActive() && SessionTracker.getInstance().getElapsedTime() != -1) {
            // Repeated scroll events of the same type are collapsed into one
            if ((type == ViewEvent.ActionType.SCROLL || type == ViewEvent.ActionType.SCROLL_END) &&
                    (!events.isEmpty() && events.get(events.size() - 1).getType() == type)) {
                return;
            }

            // The timestamp starts as the current elapsed time, and the rectangle is passed
            // through rotateRect.
            ViewEvent dataEvent = new ViewEvent(type, inputText, targets, SessionTracker.getInstance().getElapsedTime(), ViewUtils.rotateRect(coords));

            // Only a positive view id is stored as text, and the match flag is applied only in
            // that case.
            if (id > 0) {
                dataEvent.setText(Integer.toString(id));
                dataEvent.setFlagged(matchFlag);
            }
            // A frame event's end time replaces the timestamp, so a tap lines up with the last
            // touch of its gesture rather than the moment it was described.
            if (event != null) {
                dataEvent.setTimestamp(event.getEnd());
            }

            AppLog.log(1, StringCipher.decode(""), type.toString(), inputText, targets, dataEvent.getTimestamp());
            synchronized (this) {
                events.add(dataEvent);
            }
        }
    }

    /**
     * Draws the bitmap stretched into a new ARGB_8888 bitmap of the given size. Density 0 turns
     * off density scaling, so only the source and destination rectangles set the size.
     */
    private static Bitmap drawScaledBitmap(final Bitmap bitmap, final Dimensions dims, final boolean grayscale) {
        final Bitmap result = Bitmap.createBitmap(dims.getWidth(), dims.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.setDensity(0);
        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (grayscale) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.0F);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            // In grayscale mode the canvas is filled white first, so transparent areas come out
            // white and fully opaque.
            canvas.drawColor(Color.WHITE);
        }
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, dims.getWidth(), dims.getHeight()), paint);
        return result;
    }

    /**
     * Tries visible text first, then the signature of the first visible image. May return null.
     */
    private String getViewText(final View rawView) throws Exception {
        String inputText = ViewUtils.findVisibleText(rawView);
        if (StringUtils.isBlank(inputText)) {
            inputText = encodeImageView(ViewUtils.findVisibleImage(rawView));
        }
        return inputText;
    }

    /**
     * Takes the first visible compound drawable of a TextView, else a visible background. Returns
     * null when neither exists.
     */
    private String getViewDrawableKey(final View rawView) throws Exception {
        if (rawView instanceof TextView) {
            for (final Drawable drawable : ((TextView)rawView).getCompoundDrawables()) {
                if (ViewUtils.isDrawableVisible(drawable)) {
                    return encodeDrawable(drawable);
                }
            }
        }
        Drawable background = rawView.getBackground();
        return ViewUtils.isDrawableVisible(background) ? encodeDrawable(background) : null;
    }

    private String encodeImageView(final ImageView imageView) throws Exception {
        return imageView == null ? null : encodeDrawable(imageView.getDrawable());
    }

    /**
     * Returns null for a null drawable; otherwise the Base64 signature is formatted into the
     * result. As a side effect, the drawable is saved for each capture rule whose name matches the
     * latest screen, ignoring case, and whose signature list contains this one.
     */
    private String encodeDrawable(final Drawable drawable) throws Exception {
        String result = null;
        if (drawable != null) {
            byte[] signature = computeDrawableSignature(drawable);
            if (signature != null) {
                String encoded = Base64.encodeToString(signature, Base64.DEFAULT);
                AppLog.log(1, StringCipher.decode(""), encoded);
                NamedEvent latestScreen = DataBuffer.getInstance().getLatestScreen();
                if (latestScreen != null) {
                    for (ImageCaptureRule rule : RemoteConfig.getInstance().getRules()) {
                        if (latestScreen.getName().equalsIgnoreCase(rule.getName()) && rule.getSignatures().contains(encoded)) {
                            AppFileManager.saveDrawable(String.format(StringCipher.decode(""), RemoteConfig.getInstance().getSessionId(), rule.getImageName(), "png"), drawable);
                        }
                    }
                }
                result = String.format(StringCipher.decode(""), encoded);
            }
        }
        return result;
    }

    /**
     * A null drawable gives null, and a drawable that yields no bitmap or a zero-sized one throws.
     * Both grids have 64 cells. The first 64 bytes hold one gray level per cell, and bytes 64 to
     * 71 hold one bit per cell, set when that cell is fully transparent.
     */
    public static byte[] computeDrawableSignature(final Drawable drawable) throws Exception {
        final byte[] signature;
        if (drawable == null) {
            signature = null;
        } else {
            Bitmap bitmap = ViewUtils.toBitmap(drawable);
            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                throw new Exception(StringCipher.decode(""));
            }
            double aspectRatio = ((double)bitmap.getWidth()) / bitmap.getHeight();
            Dimensions square = new Dimensions(8, 8);
            Dimensions wide = new Dimensions(16, 4);
            // Sample on the grid whose aspect ratio is closest to the drawable's
            Dimensions dims = Math.abs(aspectRatio - square.getAspectRatio()) < Math.abs(aspectRatio - wide.getAspectRatio()) ? square : wide;
            Bitmap grayscale = drawScaledBitmap(bitmap, dims, true);
            // 64 grayscale bytes followed by an 8-byte transparency bitmask
            signature = new byte[72];
            for (int y = 0; y < grayscale.getHeight(); ++y) {
                for (int x = 0; x < grayscale.getWidth(); ++x) {
                    int pixel = grayscale.getPixel(x, y);
                    int index = grayscale.getWidth() * y + x;
                    // After desaturation the red channel carries the gray level. It is stored as a
                    // signed byte, so levels above 127 become negative.
                    signature[index] = (byte)Color.red(pixel);
                }
            }
            // Transparency is read from a second, unfiltered draw, because the grayscale draw is
            // filled white and has no transparent pixels.
            Bitmap colored = drawScaledBitmap(bitmap, dims, false);
            for (int y = 0; y < colored.getHeight(); ++y) {
                for (int x = 0; x < colored.getWidth(); ++x) {
                    if (Color.alpha(colored.getPixel(x, y)) == 0) {
                        int index = colored.getWidth() * y + x;
                        // Bits fill from the high end: cell 10 goes to byte 65 with mask 1 << 5,
                        // and cell 63 to byte 71 with mask 1.
                        int bytePos = index / 8 + 64;
                        signature[bytePos] |= 1 << 7 - index % 8;
                    }
                }
            }
        }
        return signature;
    }

    /**
     * Handles only EditText or ImageView targets inside a container. If the target gives no text
     * or image, the container's second ImageView is used, but only when the container holds more
     * than two.
     */
    public void describeInputView(final ViewGroup container, final View target, final FrameEvent event) throws Exception {
        if (container != null && target != null && (target instanceof EditText || target instanceof ImageView)) {
            ArrayList targetClasses = new ArrayList(ViewUtils.getTappableClasses());
            targetClasses.add(ImageView.class);
            String targets = ViewUtils.describeTargets(target, true, targetClasses);
            String inputText = getViewText(target);
            if (StringUtils.isBlank(inputText)) {
                List<ImageView> images = ViewUtils.findAllOfType(container, ImageView.class);
                if (images.size() > 2) {
                    inputText = encodeDrawable(images.get(1).getDrawable());
                }
            }
            addEvent(ViewEvent.ActionType.TAP, inputText, targets, event, target.getId(), ViewUtils.matchesType(target, target.getClass()), ViewUtils.getScreenRect(target));
        }
    }

    /**
     * The first matching branch wins, so lists and tab strips are checked before the broader
     * container and tappable kinds. Views matching none are ignored.
     */
    public void describeTouch(final View tappedView, final View targetView, final FrameEvent frameEvent, final MotionEvent event) throws Exception {
        if (tappedView != null && SessionTracker.getInstance().isActive() && RemoteConfig.getInstance().isActionTracking()) {
            if (tappedView instanceof AbsListView) {
                describeListTouch((AbsListView)tappedView, event, frameEvent);
            } else if (tappedView instanceof TabWidget) {
                describeTab((TabWidget)tappedView, targetView, frameEvent);
            } else if (ViewUtils.matchesKind(ViewUtils.ViewKind.CONTAINER, tappedView)) {
                describeInputView((ViewGroup)tappedView, targetView, frameEvent);
            } else if (ViewUtils.isTappable(tappedView)) {
                describeView(tappedView, frameEvent);
            } else if (!(tappedView instanceof SeekBar) && tappedView instanceof EditText) {
                String targets = ViewUtils.describeTargets(tappedView, false, ViewUtils.toClassList(EditText.class));
                addEvent(ViewEvent.ActionType.TEXT_INPUT, null, targets, frameEvent, tappedView.getId(), ViewUtils.matchesType(tappedView, EditText.class), ViewUtils.getScreenRect(tappedView));
            }
        }
    }

    public void describeListTouch(final AbsListView listView, final MotionEvent event, final FrameEvent frameEvent) {
        // Uses the y of the pointer that caused the action, truncated to a short, to find the list
        // row.
        int position = ViewUtils.getChildPositionAt(listView, (short)event.getY(event.getActionIndex()));
        // A point outside every row unflags the frame event and records nothing.
        if (position < 0) {
            frameEvent.setFlagged(false);
        } else {
            String inputText = String.format(StringCipher.decode(""), position);
            String targets = ViewUtils.describeTargets(listView, false, ViewUtils.toClassList(AbsListView.class));
            addEvent(ViewEvent.ActionType.LIST_TOUCH, inputText, targets, frameEvent);
        }
    }

    /**
     * Created lazily once, synchronized on the class.
     */
    public static synchronized ViewEventDescriber getInstance() {
        if (instance == null) {
            instance = new ViewEventDescriber();
        }
        return instance;
    }
}
