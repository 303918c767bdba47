package com.dalvitra.app.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import colors.ColorPalette;
import colors.ColorSwatch;
import colors.SwatchTarget;

import com.dalvitra.app.R;

import graphics.ColorMath;

import imaging.PaletteBuilder;

import ranges.RangeUtils;

import text.NumberParsing;
import text.StringUtils;

/**
 * updateWidget picks the layout by comparing getSimpleName with "PlayerSquareWidgetProvider". Any
 * other subclass name, including a renamed square provider, gets the wide layout.
 */
public class PlayerWidgetProvider
  extends AppWidgetProvider {
    /**
     * The 2 px stroke is centred on the edge, so about 1 px of 8% white shows inside the fill.
     */
    public static Bitmap createBackgroundBitmap(int width, int height, int color, float radius) {
        // Width and height must be positive, since createBitmap throws otherwise. In updateWidget,
        // such a throw ends in the catch-all empty fallback.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0.0f, 0.0f, width, height);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        paint.setColor(Color.parseColor("#14FFFFFF"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        return bitmap;
    }

    public static Bitmap loadScaledBitmap(String path) {
        // The first pass reads only the image dimensions without allocating pixels. An unreadable
        // or missing file leaves them non-positive, and the method then returns null.
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, boundsOptions);
        int outWidth = boundsOptions.outWidth;
        int outHeight = boundsOptions.outHeight;
        if (outWidth > 0 && outHeight > 0) {
            int sampleSize;
            // Images that fit within 300x300 are decoded at full size; for example, 300x200 uses
            // sample size 1 and is returned unscaled.
            if (outWidth <= 300 && outHeight <= 300) {
                sampleSize = 1;
            } else {
                int halfWidth = outWidth / 2;
                int halfHeight = outHeight / 2;
                // The sample size doubles while both half-dimensions divided by it stay at 300 or
                // more. For example, 2000x1500 has halves 1000x750, which give s=2 (500x375) and
                // then s=4 (250 is below 300, so the loop stops). It decodes at about 500x375, and
                // the scale 300/500 = 0.6 then yields 300x225.
                for (sampleSize = 1; halfWidth / sampleSize >= 300 && halfHeight / sampleSize >= 300; sampleSize *= 2) {
                }
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap decoded = BitmapFactory.decodeFile(path, decodeOptions);
            if (decoded == null) {
                return null;
            }
            // Scale down so the longer side is at most 300 pixels
            float scale = (float) 300 / Math.max(decoded.getWidth(), decoded.getHeight());
            // Only reductions are applied; smaller decodes are never enlarged.
            if (scale < 1.0f) {
                Bitmap scaled = Bitmap.createScaledBitmap(decoded, (int) (decoded.getWidth() * scale), (int) (decoded.getHeight() * scale), true);
                // createScaledBitmap may return the source itself, so the source is recycled only
                // when a new bitmap was made.
                if (!scaled.equals(decoded)) {
                    decoded.recycle();
                }
                return scaled;
            }
            return decoded;
        }
        return null;
    }

    public static int darkenColor(int color) {
        // Keeps the hue, caps saturation at 0.4 and forces lightness to 0.12, then converts back
        // to RGB inline. For example, a grey input has saturation 0, so chroma is 0 and offset is
        // 0.12; every channel becomes round(30.6) = 31.
        float[] hsl = new float[3];
        ColorMath.rgbToHsl(Color.red(color), Color.green(color), Color.blue(color), hsl);
        hsl[2] = 0.12f;
        float saturation = hsl[1];
        if (saturation > 0.4f) {
            saturation = 0.4f;
        }
        hsl[1] = saturation;
        int red = 0;
        float hue = hsl[0];
        // HSL to RGB with the lightness fixed at 0.12 (|2 * 0.12 - 1| = 0.76)
        float chroma = (1.0f - Math.abs(-0.76f)) * saturation;
        // Worked for pure red (hue 0, saturation capped to 0.4): chroma = 0.24 * 0.4 = 0.096 and
        // offset = 0.12 - 0.048 = 0.072. Case 0 then gives red round(0.168*255) = 43 and green =
        // blue = round(18.36) = 18.
        float offset = 0.12f - 0.5f * chroma;
        float secondary = (1.0f - Math.abs(hue / 60.0f % 2.0f - 1.0f)) * chroma;
        int green;
        int blue;
        // The cast applies before the division, so the hue is truncated and divided by 60 as
        // degrees. Each case places chroma and secondary into the channels of its 60-degree
        // sector.
        switch ((int) hue / 60) {
            case 0: {
                red = Math.round((chroma + offset) * 255.0f);
                green = Math.round((secondary + offset) * 255.0f);
                blue = Math.round(offset * 255.0f);
                break;
            }
            case 1: {
                red = Math.round((secondary + offset) * 255.0f);
                green = Math.round((chroma + offset) * 255.0f);
                blue = Math.round(offset * 255.0f);
                break;
            }
            case 2: {
                red = Math.round(offset * 255.0f);
                green = Math.round((chroma + offset) * 255.0f);
                blue = Math.round((secondary + offset) * 255.0f);
                break;
            }
            case 3: {
                red = Math.round(offset * 255.0f);
                green = Math.round((secondary + offset) * 255.0f);
                blue = Math.round((chroma + offset) * 255.0f);
                break;
            }
            case 4: {
                red = Math.round((secondary + offset) * 255.0f);
                green = Math.round(offset * 255.0f);
                blue = Math.round((chroma + offset) * 255.0f);
                break;
            }
            // Case 6 is reached only when the truncated hue divided by 60 is 6 (hue 360 up to
            // below 420), and it reuses sector 5's formula.
            case 5: 
            case 6: {
                red = Math.round((chroma + offset) * 255.0f);
                green = Math.round(offset * 255.0f);
                blue = Math.round((secondary + offset) * 255.0f);
                break;
            }
            // Any other sector leaves red at 0 too, so the result is black.
            default: {
                green = 0;
                blue = 0;
                break;
            }
        }
        return Color.rgb(ColorMath.clampChannel(red), ColorMath.clampChannel(green), ColorMath.clampChannel(blue));
    }

    public static float readColorComponent(SharedPreferences sharedPreferences, String key, float defaultValue) {
        // The raw stored object is read through getAll because the stored type varies. The typed
        // getters such as getFloat throw ClassCastException when the stored type differs.
        Object value = sharedPreferences.getAll().get(key);
        if (value == null) {
            return defaultValue;
        }
        float result = defaultValue;
        if (value instanceof Float) {
            result = ((Number) value).floatValue();
        } else if (value instanceof Double) {
            result = (float) ((Number) value).doubleValue();
        } else if (value instanceof Integer) {
            Number number = (Number) value;
            int intValue = number.intValue();
            // Values in 0..255 are treated as 8-bit channel values
            if (intValue < 0 || intValue >= 256) {
                // Integers outside 0..255 are used as they stand and then clamped; 300 becomes 1.0
                // and -5 becomes 0.0. Integers 0 and 1 count as channel values, so a stored 1
                // gives 1/255 (about 0.0039), not 1.0. A stored 128 gives about 0.502.
                result = number.intValue();
            } else {
                result = number.floatValue() / 255.0f;
            }
        } else if (value instanceof Long) {
            Number number = (Number) value;
            long longValue = number.longValue();
            if (0L > longValue || longValue >= 256L) {
                result = number.longValue();
            } else {
                result = number.floatValue() / 255.0f;
            }
        } else if (value instanceof String) {
            String text = (String) value;
            Float parsed = null;
            try {
                // Text that NumberParsing.isFloat rejects, or that fails to parse, keeps the
                // default. Booleans, string sets and other types also keep it.
                if (NumberParsing.isFloat(text)) {
                    parsed = Float.parseFloat(text);
                }
            }
            catch (NumberFormatException exception) {
                // the default value is kept
            }
            if (parsed != null) {
                result = parsed;
            }
        }
        // The clamp also covers the default and parsed floats, so a stored 1.5f returns 1.0. A NaN
        // passes both comparisons unchanged.
        if (result < 0.0f) {
            result = 0.0f;
        } else if (result > 1.0f) {
            result = 1.0f;
        }
        return result;
    }

    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        // The new ARGB_8888 bitmap starts fully transparent, so pixels outside the clipped rounded
        // rectangle stay transparent. The source bitmap is left untouched, and updateWidget goes
        // on to use it for the palette.
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Path path = new Path();
        path.addRoundRect(new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight()), new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, new Paint(Paint.ANTI_ALIAS_FLAG));
        return rounded;
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // The changed options bundle isn't read; the widget is simply redrawn with the same logic
        // as onUpdate.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        this.updateWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // super.onReceive runs first so that the standard widget broadcasts still reach onUpdate
        // and the other callbacks.
        super.onReceive(context, intent);
        if ("com.dalvitra.app.WIDGET_ACTION".equals(intent.getAction())) {
            String widgetAction = intent.getStringExtra("widget_action");
            if (widgetAction != null) {
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("dalvitra://" + widgetAction));
                viewIntent.setPackage(context.getPackageName());
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver context.
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A failed start, such as one where no activity matches, is only printed; the
                // broadcast is otherwise ignored.
                try {
                    context.startActivity(viewIntent);
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id is redrawn separately, so a failure on one id only sends that id to the fallback
        // layout.
        for (int appWidgetId : appWidgetIds) {
            this.updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
            boolean hasTrack = preferences.getBoolean("has_track", false);
            String title = preferences.getString("track_title", "No track playing");
            // Defaults replace a null result so that the later trim and text calls always get a
            // string.
            if (title == null) {
                title = "No track playing";
            }
            String artist = preferences.getString("track_artist", "");
            if (artist == null) {
                artist = "";
            }
            String coverPath = preferences.getString("track_cover", "");
            boolean isPlaying = preferences.getBoolean("is_playing", false);
            boolean isShuffled = preferences.getBoolean("is_shuffled", false);
            int repeatMode = preferences.getInt("repeat_mode", 0);
            // The theme defaults 0.43, 0.48 and 0.9 become (109, 122, 229), because the int cast
            // truncates rather than rounds (0.43*255 = 109.65 gives 109).
            float themeRed = readColorComponent(preferences, "theme_color_r", 0.43f);
            float scale = 255;
            int themeColor = Color.rgb(RangeUtils.coerceAtMost((int) (themeRed * scale), 255),
                    RangeUtils.coerceAtMost((int) (readColorComponent(preferences, "theme_color_g", 0.48f) * scale), 255),
                    RangeUtils.coerceAtMost((int) (readColorComponent(preferences, "theme_color_b", 0.9f) * scale), 255));
            // Each missing cover channel defaults to the matching theme channel, so with no cover
            // keys the two colours are equal.
            int coverColor = Color.rgb(RangeUtils.coerceAtMost((int) (readColorComponent(preferences, "cover_color_r", Color.red(themeColor) / 255.0f) * scale), 255),
                    RangeUtils.coerceAtMost((int) (readColorComponent(preferences, "cover_color_g", Color.green(themeColor) / 255.0f) * scale), 255),
                    RangeUtils.coerceAtMost((int) (readColorComponent(preferences, "cover_color_b", Color.blue(themeColor) / 255.0f) * scale), 255));
            String trimmedTitle = StringUtils.trim(title).toString();
            // Trimmed titles "No track playing" and "Dalvitra", in any case, count as no track, as
            // does a blank title.
            boolean isEmpty = !hasTrack || trimmedTitle.length() == 0 || trimmedTitle.equalsIgnoreCase("No track playing") || trimmedTitle.equalsIgnoreCase("Dalvitra");
            int layoutId = this.getClass().getSimpleName().equals("PlayerSquareWidgetProvider") ? R.layout.widget_player_square : R.layout.widget_player;
            RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
            // Both indicators are hidden in the empty state whatever the stored flags are; any
            // non-zero repeat mode shows the repeat indicator.
            views.setViewVisibility(R.id.shuffle_indicator, !isEmpty && isShuffled ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.repeat_indicator, !isEmpty && repeatMode != 0 ? View.VISIBLE : View.GONE);
            float density = context.getResources().getDisplayMetrics().density;
            // The 32 dp radius is converted to pixels; at density 2.75 it is 88 px.
            float cornerRadius = 32 * density;
            // This choice is final unless a cover decodes below, in which case the palette colour
            // replaces it and the stored cover colour is dropped.
            int backgroundColor = isEmpty ? darkenColor(themeColor) : darkenColor(coverColor);
            views.setViewVisibility(R.id.album_cover_bg, isEmpty ? View.GONE : View.VISIBLE);
            views.setViewVisibility(R.id.empty_state_container, isEmpty ? View.VISIBLE : View.GONE);
            if (!isEmpty) {
                // The untrimmed title is shown; the trimmed copy is used only for the empty-state
                // test.
                views.setTextViewText(R.id.song_title, title);
                views.setTextViewText(R.id.artist_name, artist);
                views.setImageViewResource(R.id.play_pause_button, isPlaying ? R.drawable.pause_w700 : R.drawable.play_arrow_w700);
                if (coverPath != null && coverPath.length() != 0) {
                    try {
                        Bitmap cover = loadScaledBitmap(coverPath);
                        if (cover != null) {
                            views.setImageViewBitmap(R.id.album_cover, roundCorners(cover, 16 * density));
                            // Background follows the cover: dominant swatch first, then the target swatches
                            ColorPalette palette = new PaletteBuilder(cover).generate();
                            // The fallback chain runs from the dominant swatch to PREFERRED, then
                            // FALLBACK, then #2a2a2a, and the result is always darkened.
                            int defaultColor = Color.parseColor("#2a2a2a");
                            ColorSwatch fallbackSwatch = (ColorSwatch) palette.swatches.get(SwatchTarget.FALLBACK);
                            int fallbackColor = fallbackSwatch != null ? fallbackSwatch.rgb : defaultColor;
                            ColorSwatch preferredSwatch = (ColorSwatch) palette.swatches.get(SwatchTarget.PREFERRED);
                            int preferredColor = preferredSwatch != null ? preferredSwatch.rgb : fallbackColor;
                            ColorSwatch dominantSwatch = palette.dominantSwatch;
                            backgroundColor = darkenColor(dominantSwatch != null ? dominantSwatch.rgb : preferredColor);
                        } else {
                            views.setImageViewResource(R.id.album_cover, R.drawable.ic_music_note);
                        }
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                        views.setImageViewResource(R.id.album_cover, R.drawable.ic_music_note);
                    }
                } else {
                    views.setImageViewResource(R.id.album_cover, R.drawable.ic_music_note);
                }
            }
            // The background is always drawn at 360x120 dp in pixels for both layouts; at density
            // 3 that is 1080x360.
            views.setImageViewBitmap(R.id.player_background_image, createBackgroundBitmap((int) (360 * density), (int) (120 * density), backgroundColor, cornerRadius));
            // Each control sends a MEDIA_BUTTON broadcast made explicit by class name to the
            // audio-service receiver in this package.
            Intent playPauseIntent = new Intent("android.intent.action.MEDIA_BUTTON");
            playPauseIntent.setPackage(context.getPackageName());
            playPauseIntent.setClassName(context.getPackageName(), "com.ryanheise.audioservice.MediaButtonReceiver");
            // A single ACTION_DOWN is sent with the key code.
            playPauseIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            // These intents differ only in their extras, which don't count for PendingIntent
            // identity. The distinct request codes 100 to 104 are what keep them from replacing one
            // another.
            views.setOnClickPendingIntent(R.id.play_pause_button, PendingIntent.getBroadcast(context, 102, playPauseIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            Intent previousIntent = new Intent("android.intent.action.MEDIA_BUTTON");
            previousIntent.setPackage(context.getPackageName());
            previousIntent.setClassName(context.getPackageName(), "com.ryanheise.audioservice.MediaButtonReceiver");
            previousIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
            views.setOnClickPendingIntent(R.id.prev_button, PendingIntent.getBroadcast(context, 103, previousIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            Intent nextIntent = new Intent("android.intent.action.MEDIA_BUTTON");
            nextIntent.setPackage(context.getPackageName());
            nextIntent.setClassName(context.getPackageName(), "com.ryanheise.audioservice.MediaButtonReceiver");
            nextIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
            views.setOnClickPendingIntent(R.id.next_button, PendingIntent.getBroadcast(context, 104, nextIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            Intent rewindIntent = new Intent("android.intent.action.MEDIA_BUTTON");
            rewindIntent.setPackage(context.getPackageName());
            rewindIntent.setClassName(context.getPackageName(), "com.ryanheise.audioservice.MediaButtonReceiver");
            rewindIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND));
            // The shuffle button sends the rewind key, and the repeat button below sends fast
            // forward. No shuffle or repeat action is sent.
            views.setOnClickPendingIntent(R.id.shuffle_button, PendingIntent.getBroadcast(context, 100, rewindIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            Intent fastForwardIntent = new Intent("android.intent.action.MEDIA_BUTTON");
            fastForwardIntent.setPackage(context.getPackageName());
            fastForwardIntent.setClassName(context.getPackageName(), "com.ryanheise.audioservice.MediaButtonReceiver");
            fastForwardIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
            views.setOnClickPendingIntent(R.id.repeat_button, PendingIntent.getBroadcast(context, 101, fastForwardIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            // The launch intent is null when the package has no launcher activity. The cover,
            // title, cover background and empty-state container then get no tap action.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
                PendingIntent openApp = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.album_cover, openApp);
                views.setOnClickPendingIntent(R.id.song_title, openApp);
                views.setOnClickPendingIntent(R.id.album_cover_bg, openApp);
                views.setOnClickPendingIntent(R.id.empty_state_container, openApp);
            }
            // This replaces the widget's whole view set, so every view state must be set on each
            // update.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        catch (Throwable throwable) {
            // Fall back to the empty state
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_player);
            views.setViewVisibility(R.id.album_cover_bg, View.GONE);
            views.setViewVisibility(R.id.empty_state_container, View.VISIBLE);
            views.setViewVisibility(R.id.shuffle_indicator, View.GONE);
            views.setViewVisibility(R.id.repeat_indicator, View.GONE);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
