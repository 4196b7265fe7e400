/*
 * Shows a live row of launcher icons and lets the user tune icon scale and label color, size,
 * shadow, line mode and visibility, for either desktop or app drawer icons as chosen by the
 * launching intent. onCreate reads the mode, collects the preview BubbleTextViews into mIcons and
 * fills them from the loaded app list. Each setup step then reads its value from SettingsProvider
 * under a key for that mode, applies it to every preview icon and syncs its control. Each control
 * listener writes the new value back under the same key and reapplies it, so the saved setting and
 * the preview change together. Label color changes come back through LabelColorChangeListener,
 * which reads mIcons and mLabelColorSwatch directly.
 */
package com.torrovex.launcher.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kk.preferencelib.preferences.colorpicker.ui.ColorPickerSwatch;
import com.welrovan.oreo.R;
import com.stats.agent.SessionTracker;
import com.torrovex.launcher.AllAppsList;
import com.torrovex.launcher.AppInfo;
import com.torrovex.launcher.BubbleTextView;
import com.torrovex.launcher.DeviceProfile;
import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.colorpicker.ColorPickerPreference;
import com.torrovex.launcher.setting.data.SettingData;
import com.rey.material.widget.Switch;

import java.util.ArrayList;
import java.util.List;

public class IconLayoutActivity extends AppCompatActivity {

    Context mContext;

    // 1 for desktop icons, 0 for drawer icons
    int mLayoutType = 1;

    private Toolbar mToolbar;
    private ViewGroup mcontainerView;

    private LinearLayout mPreviewIconParent;
    /**
     * Raw list of the preview icons, filled once in onCreate. Every user casts it to
     * List<BubbleTextView>, and LabelColorChangeListener reads it from outside, so it must stay
     * package-visible and hold only BubbleTextViews.
     */
    List mIcons = new ArrayList<BubbleTextView>();

    private AppCompatSeekBar mIconSizeSeekBar;
    private Switch mIconSizeSwitch;
    TextView mIconSizeTextView;

    private Switch mLabelVisibleSwitch;
    private AppCompatSeekBar mLabelSizeSeekBar;
    /**
     * Package-visible because LabelColorChangeListener sets its color after a pick.
     */
    ColorPickerSwatch mLabelColorSwatch;
    private View mLabelSingleContainer;
    AppCompatCheckedTextView mLabelSingleLineCheckBox;
    private View mLabelShadowContainer;
    AppCompatCheckedTextView mLabelShadowCheckBox;

    private float mDensityDpi = 0;
    /**
     * Supplies the base label pixel sizes that the stored text-size factor multiplies.
     */
    DeviceProfile mDeviceProfile;
    private AllAppsList mAppsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Zero animations suppress the opening transition; onPause does the same when leaving.
        overridePendingTransition(0,0);
        setContentView(R.layout.icon_layout_activity);

        mContext = getApplicationContext();
        LauncherAppState app = LauncherAppState.getInstance(mContext);
        mDeviceProfile = app.getInvariantDeviceProfile().getDeviceProfile(mContext);

        mDensityDpi = getResources().getDisplayMetrics().density;

        // Needs the launching intent to carry extras. Any AppearanceType other than "desktop",
        // including a missing one, selects drawer mode.
        if (TextUtils.equals("desktop", getIntent().getExtras().getString("AppearanceType"))) {
            mLayoutType = 1;
        } else {
            mLayoutType = 0;
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mcontainerView = (ViewGroup) findViewById(R.id.fragment_container);

        mPreviewIconParent = (LinearLayout) findViewById(R.id.preview_icons);
        // Every child of preview_icons is cast to BubbleTextView, so the layout must hold nothing
        // else there.
        for (int i = 0; i < mPreviewIconParent.getChildCount(); i++) {
            BubbleTextView tv = (BubbleTextView) mPreviewIconParent.getChildAt(i);
            mIcons.add(tv);
        }

        // Only the drawer preview copies the drawer background, and only for the four listed
        // styles; for any other style the layout's own background stays.
        if(mLayoutType == 0) {
            String colorStyle = SettingData.getDrawerBgColorStyle(this);
            int color = SettingData.getDrawerBgColor(this);
            if (TextUtils.equals(colorStyle, "Dark") || TextUtils.equals(colorStyle, "Transparent")
                    || TextUtils.equals(colorStyle, "Light")
                    || TextUtils.equals(colorStyle, "Custom")) {
                mcontainerView.setBackgroundColor(color);
            }
        }

        mIconSizeSeekBar = (AppCompatSeekBar) findViewById(R.id.scale_seekbar);
        mIconSizeSwitch = (Switch) findViewById(R.id.scale_switch);
        mIconSizeTextView = (TextView) findViewById(R.id.scale_textview);

        mLabelVisibleSwitch = (Switch) findViewById(R.id.label_visible);
        mLabelSizeSeekBar = (AppCompatSeekBar) findViewById(R.id.label_size_seekbar);
        mLabelSingleContainer = findViewById(R.id.label_single_line_frame);
        mLabelShadowContainer = findViewById(R.id.label_shadow_frame);
        mLabelShadowCheckBox = (AppCompatCheckedTextView) findViewById(R.id.label_shadow);
        mLabelSingleLineCheckBox = (AppCompatCheckedTextView) findViewById(R.id.label_single_line);
        mLabelColorSwatch = (ColorPickerSwatch) findViewById(R.id.label_color);

        mToolbar.setTitle(getTitle());
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Pairs apps with icons by index, up to the shorter of the two lists. If no apps are
        // loaded yet, the previews keep whatever the layout gave them.
        mAppsList = app.getModel().mBgAllAppsList;
        if (mAppsList.data.size() > 0) {
            for (int i = 0; i < mAppsList.data.size() && i < mIcons.size(); i++) {
                BubbleTextView icon = (BubbleTextView) mIcons.get(i);
                AppInfo info = mAppsList.data.get(i);
                icon.applyFromApplicationInfo(info);
            }
        }

        final String key;
        float iconSizeDefault;
        // Both modes share the 0.9 default scale and differ only in key.
        if (mLayoutType == 1) {
            key = "ui_desktop_icon_scale";
            iconSizeDefault = 0.9F;
        } else {
            key = "ui_drawer_icon_scale";
            iconSizeDefault = 0.9F;
        }
        float iconSize = SettingsProvider.getFloatCustomDefault(getApplicationContext(),
                key, iconSizeDefault);
        for (BubbleTextView icon : (List<BubbleTextView>) mIcons) {
            icon.updateIconScale(iconSize);
        }
        // Progress is scale times 100 minus 70, and the label shows progress plus 80. The default
        // 0.9 gives progress 20 and the text "100 %". Math.round keeps float error from dropping
        // the progress by one.
        int iconProgress = Math.round(iconSize * 100 - 70);
        mIconSizeSeekBar.setProgress(iconProgress);
        mIconSizeTextView.setText((iconProgress + 80) + " %");
        // Registered after setProgress, so the startup value is not written back to the settings.
        mIconSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIconSizeTextView.setText((progress + 80) + " %");
                // Inverse of the mapping above: progress 20 gives (20 + 70) * 0.01 = 0.9. The
                // value is saved on every change, including each step of a drag.
                float iconSize = (float)((progress + 70) * 0.01);
                SettingsProvider.putFloat(getApplicationContext(), key, iconSize);
                for (BubbleTextView icon : (List<BubbleTextView>) mIcons) {
                    icon.updateIconScale(iconSize);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Each setup step reads mLayoutType and mIcons, so it must run after both are filled
        // above.
        setupLabelColor();
        setupLabelTextSize();
        setupLabelShadow();
        setupLabelSingleLine();
        setupLabelVisible();
    }

    /**
     * Seeds the picker with the color stored under key and hands that key to
     * LabelColorChangeListener, which saves the pick there and refreshes the swatch and previews.
     */
    private void showColorPickerDialog(String key) {
        ColorPickerPreference preference = new ColorPickerPreference(this);
        preference.setKey("ui_dock_background_color");
        preference.setHexValueEnabled(true);
        preference.setAlphaSliderEnabled(true);
        preference.onColorChanged(SettingsProvider.getInt(this, key));
        preference.showDialog();
        preference.setOnPreferenceChangeListener(new LabelColorChangeListener(this, key));
    }

    private void setupLabelColor() {
        final int curColor;
        final String key;
        // Desktop and drawer fall back to different color resources when nothing is stored.
        if (mLayoutType == 1) {
            key = "ui_desktop_text_color_dark";
            curColor = SettingsProvider.getIntCustomDefault(getApplicationContext(), key,
                    ContextCompat.getColor(mContext, R.color.workspace_icon_text_color));

        } else {
            key = "ui_drawer_color";
            curColor = SettingsProvider.getIntCustomDefault(getApplicationContext(), key,
                    ContextCompat.getColor(mContext, R.color.allapps_icon_text_color));
        }

        for (BubbleTextView icon : (List<BubbleTextView>) mIcons) {
            icon.setTextColor(curColor);
        }
        // The swatch shows the current color and opens the picker for this mode's key.
        mLabelColorSwatch.setColor(curColor);
        mLabelColorSwatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPickerDialog(key);
            }
        });
    }

    /**
     * The stored value is a factor, not a size. The pixel size is the factor times the device
     * profile's base label size for the mode, so one saved value suits any screen.
     */
    private void setupLabelTextSize() {
        final float labelSizeValue;
        final String key;
        if (mLayoutType == 1) {
            key = "ui_desktop_text_size";
            labelSizeValue = SettingsProvider.getFloatCustomDefault(getApplicationContext(), key,
                    1.0F);
        } else {
            key = "ui_drawer_text_size";
            labelSizeValue = SettingsProvider.getFloatCustomDefault(getApplicationContext(), key,
                    1.0F);
        }

        float labelSize = labelSizeValue *
                (mLayoutType == 1 ? mDeviceProfile.iconTextSizePx
                        : mDeviceProfile.allAppsIconTextSizePx);
        for (BubbleTextView icon : (List<BubbleTextView>) mIcons) {
            icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        }
        // Progress is the factor times 10 minus 8, truncated by the cast, so the default 1.0 gives
        // 2. The listener is attached afterwards, so this initial value is not saved again.
        mLabelSizeSeekBar.setProgress((int)(labelSizeValue * 10 - 8));
        mLabelSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse mapping: progress 2 gives 0.1 * 10 = 1.0. The factor is saved before it
                // is scaled to pixels, so the setting never holds a device-specific pixel size.
                float labelSize = 0.1F * (progress + 8);
                SettingsProvider.putFloat(getApplicationContext(), key, labelSize);
                labelSize *= (mLayoutType == 1 ? mDeviceProfile.iconTextSizePx
                        : mDeviceProfile.allAppsIconTextSizePx);
                for (BubbleTextView icon : (List<BubbleTextView>) mIcons) {
                    icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setupLabelShadow() {
        final String key;
        final boolean hasShadow;

        // Desktop labels default to a shadow and drawer labels to none.
        if (mLayoutType == 1) {
            key = "ui_desktop_text_shadow";
            hasShadow = SettingsProvider.getBooleanCustomDefault(getApplicationContext(), key,
                    true);
        } else {
            key = "ui_drawer_text_shadow";
            hasShadow = SettingsProvider.getBooleanCustomDefault(getApplicationContext(), key,
                    false);
        }
        mLabelShadowCheckBox.setChecked(hasShadow);

        for (BubbleTextView icon : (List<BubbleTextView>) mIcons) {
            icon.setShadow(hasShadow);
        }

        // A CheckedTextView does not toggle itself on click, so the handler flips the state, then
        // saves and applies the new value.
        mLabelShadowCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLabelShadowCheckBox.setChecked(!mLabelShadowCheckBox.isChecked());
                SettingsProvider.putBoolean(getApplicationContext(), key, mLabelShadowCheckBox.isChecked());

                boolean hasShadow = mLabelShadowCheckBox.isChecked();
                for (BubbleTextView icon : (List<BubbleTextView>) mIcons) {
                    icon.setShadow(hasShadow);
                }
            }
        });
    }

    private void setupLabelSingleLine() {
        final String key;
        final boolean needSingleLine;
        if (mLayoutType == 1) {
            key = "ui_desktop_text_single_lines";
            needSingleLine = SettingsProvider.getBooleanCustomDefault(getApplicationContext(), key,
                    true);
        } else {
            key = "ui_drawer_text_single_lines";
            needSingleLine = SettingsProvider.getBooleanCustomDefault(getApplicationContext(), key,
                    true);
        }
        // Setting the state before the click listener exists keeps startup from writing the value
        // back.
        mLabelSingleLineCheckBox.setChecked(needSingleLine);
        for (BubbleTextView icon : (List<BubbleTextView>) mIcons) {
            icon.setSingleLine(needSingleLine);
        }

        // Same flip, save and apply order as the shadow box; every preview icon follows the new
        // line mode.
        mLabelSingleLineCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLabelSingleLineCheckBox.setChecked(!mLabelSingleLineCheckBox.isChecked());

                boolean needSingleLine = mLabelSingleLineCheckBox.isChecked();

                SettingsProvider.putBoolean(getApplicationContext(), key, needSingleLine);
                for (BubbleTextView icon : (List<BubbleTextView>) mIcons) {
                    icon.setSingleLine(needSingleLine);
                }
            }
        });
    }

    private void setupLabelVisible() {
        final boolean visible;
        final String key;

        if (mLayoutType == 1) {
            key = "ui_desktop_text_visible";
            visible = SettingsProvider.getBooleanCustomDefault(getApplicationContext(), key,
                    true);
        } else {
            key = "ui_drawer_text_visible";
            visible = SettingsProvider.getBooleanCustomDefault(getApplicationContext(), key,
                    true);
        }
        // The change listener is attached after this, so setting the initial state does not
        // trigger a save.
        mLabelVisibleSwitch.setChecked(visible);

        for (BubbleTextView icon : (List<BubbleTextView>) mIcons) {
            icon.setTextVisibility(visible);
        }

        // Unlike the check boxes, the switch flips itself and passes the new state in.
        mLabelVisibleSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean visible) {
                SettingsProvider.putBoolean(getApplicationContext(), key, visible);
                for (BubbleTextView icon : (List<BubbleTextView>) mIcons) {
                    icon.setTextVisibility(visible);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0,0);
        // Reports the pause to SessionTracker, paired with the resume report in onResume.
        SessionTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionTracker.onResume(this);
    }

}
