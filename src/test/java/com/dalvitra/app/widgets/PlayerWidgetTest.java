package com.dalvitra.app.widgets;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import colors.ColorPalette;
import colors.SwatchTarget;

import com.dalvitra.app.MainActivity;
import com.dalvitra.app.R;

import imaging.PaletteBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerWidgetTest {
    private Application app;
    private SharedPreferences preferences;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences("HomeWidgetPreferences", 0);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Android's widget update: a new widget of the provider, updated through AppWidgetManager.
     */
    private View update(Class<? extends PlayerWidgetProvider> provider, int layout) {
        return widgets.getViewFor(widgets.createWidget(provider, layout));
    }

    private String cover(int... colors) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(colors.length * 100, 100, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < colors.length; i++) {
            for (int x = i * 100; x < i * 100 + 100; x++) {
                for (int y = 0; y < 100; y++) {
                    bitmap.setPixel(x, y, colors[i]);
                }
            }
        }
        File file = Files.createTempFile("cover", ".png").toFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static int drawable(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int background(View view) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.player_background_image)).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void noTrackShowsTheEmptyStateOnTheThemeColour() {
        preferences.edit().putBoolean("has_track", true).putString("track_title", "  no TRACK playing ")
                .putFloat("theme_color_r", 1f).putString("theme_color_g", "0").putInt("theme_color_b", 0).commit();
        View view = update(PlayerWidgetProvider.class, R.layout.widget_player);
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty_state_container).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.album_cover_bg).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.shuffle_indicator).getVisibility());
        assertEquals(PlayerWidgetProvider.darkenColor(Color.RED), background(view));
    }

    @Test
    public void trackShowsTitleCoverControlsAndCoverColours() throws Exception {
        preferences.edit().putBoolean("has_track", true).putString("track_title", "Song").putString("track_artist", "Band")
                .putBoolean("is_playing", true).putBoolean("is_shuffled", true).putInt("repeat_mode", 0)
                .putString("track_cover", cover(Color.BLUE, Color.BLUE, Color.GRAY)).commit();
        View view = update(PlayerWidgetProvider.class, R.layout.widget_player);
        assertEquals("Song", ((TextView) view.findViewById(R.id.song_title)).getText().toString());
        assertEquals("Band", ((TextView) view.findViewById(R.id.artist_name)).getText().toString());
        assertEquals(R.drawable.pause_w700, drawable(view, R.id.play_pause_button));
        assertEquals(View.VISIBLE, view.findViewById(R.id.shuffle_indicator).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.repeat_indicator).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.empty_state_container).getVisibility());
        Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.album_cover)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        assertEquals(PlayerWidgetProvider.darkenColor(Color.BLUE), background(view));

        preferences.edit().putBoolean("is_playing", false).putString("track_cover", "/missing.png").commit();
        view = update(PlayerWidgetProvider.class, R.layout.widget_player);
        assertEquals(R.drawable.play_arrow_w700, drawable(view, R.id.play_pause_button));
        assertEquals(R.drawable.ic_music_note, drawable(view, R.id.album_cover));
    }

    @Test
    public void squareProviderUsesTheSquareLayout() {
        View view = update(PlayerSquareWidgetProvider.class, R.layout.widget_player);
        LinearLayout row = (LinearLayout) view.findViewById(R.id.album_cover_bg).getParent();
        assertEquals(LinearLayout.VERTICAL, row.getOrientation());
    }

    @Test
    public void buttonsSendMediaKeysAndTheCoverOpensTheApp() {
        preferences.edit().putBoolean("has_track", true).putString("track_title", "Song").commit();
        View view = update(PlayerWidgetProvider.class, R.layout.widget_player);
        int[][] keys = {{R.id.play_pause_button, 85}, {R.id.prev_button, 88}, {R.id.next_button, 87}, {R.id.shuffle_button, 89}, {R.id.repeat_button, 90}};
        for (int[] key : keys) {
            view.findViewById(key[0]).performClick();
            Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
            assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.getAction());
            assertEquals("com.ryanheise.audioservice.MediaButtonReceiver", sent.getComponent().getClassName());
            assertEquals(key[1], ((KeyEvent) sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        }
        view.findViewById(R.id.album_cover).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetActionOpensTheDeepLinkInThisApp() {
        new PlayerWidgetProvider().onReceive(app, new Intent("com.dalvitra.app.WIDGET_ACTION").putExtra("widget_action", "search"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("dalvitra://search", opened.getDataString());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        new PlayerWidgetProvider().onReceive(app, new Intent("com.dalvitra.app.WIDGET_ACTION"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void changedOptionsRedrawTheWidget() {
        int id = widgets.createWidget(PlayerWidgetProvider.class, R.layout.widget_player);
        preferences.edit().putBoolean("has_track", true).putString("track_title", "Later").commit();
        widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, new Bundle()));
        assertEquals("Later", ((TextView) widgets.getViewFor(id).findViewById(R.id.song_title)).getText().toString());
    }

    @Test
    public void colourValuesAreReadFromEveryStoredType() {
        preferences.edit().putFloat("f", 0.25f).putInt("byte", 51).putInt("big", 300).putLong("long", 255L)
                .putString("text", "0.75").putString("junk", "0.5px").putFloat("over", 2f).commit();
        assertEquals(0.25f, PlayerWidgetProvider.readColorComponent(preferences, "f", 0f), 0f);
        assertEquals(0.2f, PlayerWidgetProvider.readColorComponent(preferences, "byte", 0f), 1e-6f);
        assertEquals(1f, PlayerWidgetProvider.readColorComponent(preferences, "big", 0f), 0f);
        assertEquals(1f, PlayerWidgetProvider.readColorComponent(preferences, "long", 0f), 0f);
        assertEquals(0.75f, PlayerWidgetProvider.readColorComponent(preferences, "text", 0f), 0f);
        assertEquals(0.4f, PlayerWidgetProvider.readColorComponent(preferences, "junk", 0.4f), 0f);
        assertEquals(1f, PlayerWidgetProvider.readColorComponent(preferences, "over", 0f), 0f);
        assertEquals(0.4f, PlayerWidgetProvider.readColorComponent(preferences, "none", 0.4f), 0f);
        assertEquals(Color.rgb(43, 18, 18), PlayerWidgetProvider.darkenColor(Color.RED));
    }

    @Test
    public void paletteFindsTheCoverColours() {
        Bitmap bitmap = Bitmap.createBitmap(10, 1, Bitmap.Config.ARGB_8888);
        int[] pixels = {Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.RED, Color.RED, Color.RED, Color.BLUE, Color.BLUE, Color.TRANSPARENT};
        bitmap.setPixels(pixels, 0, 10, 0, 0, 10, 1);
        ColorPalette palette = new PaletteBuilder(bitmap).generate();
        assertEquals(Color.GRAY, palette.dominantSwatch.rgb);
        assertEquals(Color.RED, ((colors.ColorSwatch) palette.swatches.get(SwatchTarget.PREFERRED)).rgb);
        assertEquals(Color.GRAY, ((colors.ColorSwatch) palette.swatches.get(SwatchTarget.FALLBACK)).rgb);
        assertNull(new PaletteBuilder(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)).generate().dominantSwatch);
    }
}
