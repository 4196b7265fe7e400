/*
 * Builds the gesture settings screen, with one preference per gesture, and shows each gesture's
 * chosen action as its summary. Stored action codes come from SettingData as strings and are
 * parsed to ints. Each code is used as an index into the pref_gesture_action_entries array, except
 * code 7, which shows an app label, and code 8, which shows a shortcut name. Clicking an entry
 * whose stored code is 7 opens AppChooserActivity for that entry's key. Summaries are computed at
 * the end of onCreate, after the fields are assigned, and again on every onResume.
 */
package com.torrovex.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.welrovan.oreo.R;
import com.torrovex.launcher.gesture.AppChooserActivity;
import com.torrovex.launcher.gesture.GestureActionUtil;
import com.torrovex.launcher.setting.data.SettingData;

import java.net.URISyntaxException;

public class GesturePreFragment extends SettingPreFragment {
    /**
     * Each field is null when the XML lacks that key, and both the click setup and the summary
     * refresh skip null entries.
     */
    private Preference pref_gesture_swipe_down;
    private Preference pref_gesture_swipe_up;
    private Preference pref_gesture_pinch_in;
    private Preference pref_gesture_pinch_out;
    private Preference pref_gesture_desktop_double_tap;
    private Preference pref_gesture_two_fingers_up;
    private Preference pref_gesture_two_fingers_down;
    private Preference pref_gesture_two_fingers_rotate_ccw;
    private Preference pref_gesture_two_fingers_rotate_cw;

    /**
     * Walks all nine gestures in the same pattern: read the stored code, then let
     * setGestureSummary choose the text. The "_string" name is the key later passed to
     * getGestureAppsPkg for code 7.
     */
    private void setAllGestureSummary() {
        // Loaded once per refresh and shared by all nine gestures. A stored code indexes it
        // directly.
        String[] gestures = getResources().getStringArray(R.array.pref_gesture_action_entries);
        if (pref_gesture_swipe_down != null) {
            // Integer.parseInt runs before the try, so only failures inside setGestureSummary
            // reach the fallback.
            int key = Integer.parseInt(SettingData.getGestureSwipeDown(getActivity()));
            String name = "pref_gesture_swipe_down_string";
            try {
                setGestureSummary(getActivity(), key, name, pref_gesture_swipe_down, gestures);
            } catch (Exception e) {
                // The fallback shows entry 0 instead. For example, a stored code of 12 with fewer
                // than 13 entries throws ArrayIndexOutOfBoundsException inside setGestureSummary,
                // and this call then sets entries[0].
                setGestureSummary(getActivity(), 0, name, pref_gesture_swipe_down, gestures);
            }
        }
        if (pref_gesture_swipe_up != null) {
            int key = Integer.parseInt(SettingData.getGestureSwipeUp(getActivity()));
            String name = "pref_gesture_swipe_up_string";
            try {
                setGestureSummary(getActivity(), key, name, pref_gesture_swipe_up, gestures);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, name, pref_gesture_swipe_up, gestures);
            }
        }
        if (pref_gesture_pinch_in != null) {
            // Pinch in follows the same read, format and fallback steps as the swipes above.
            int key = Integer.parseInt(SettingData.getGesturePinchIn(getActivity()));
            String name = "pref_gesture_pinch_in_string";
            try {
                setGestureSummary(getActivity(), key, name, pref_gesture_pinch_in, gestures);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, name, pref_gesture_pinch_in, gestures);
            }
        }
        if (pref_gesture_pinch_out != null) {
            int key = Integer.parseInt(SettingData.getGesturePinchOut(getActivity()));
            String name = "pref_gesture_pinch_out_string";
            try {
                setGestureSummary(getActivity(), key, name, pref_gesture_pinch_out, gestures);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, name, pref_gesture_pinch_out, gestures);
            }
        }
        if (pref_gesture_desktop_double_tap != null) {
            // Desktop double tap follows the same steps as the gestures above.
            int key = Integer.parseInt(SettingData.getGestureDesktopDoubleTap(getActivity()));
            String name = "pref_gesture_desktop_double_tap_string";
            try {
                setGestureSummary(getActivity(), key, name, pref_gesture_desktop_double_tap, gestures);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, name, pref_gesture_desktop_double_tap, gestures);
            }
        }
        if (pref_gesture_two_fingers_up != null) {
            int key = Integer.parseInt(SettingData.getGestureTwoFingersUp(getActivity()));
            String name = "pref_gesture_two_fingers_up_string";
            try {
                setGestureSummary(getActivity(), key, name, pref_gesture_two_fingers_up, gestures);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, name, pref_gesture_two_fingers_up, gestures);
            }
        }
        if (pref_gesture_two_fingers_down != null) {
            int key = Integer.parseInt(SettingData.getGestureTwoFingersDown(getActivity()));
            String name = "pref_gesture_two_fingers_down_string";
            try {
                setGestureSummary(getActivity(), key, name, pref_gesture_two_fingers_down, gestures);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, name, pref_gesture_two_fingers_down, gestures);
            }
        }
        if (pref_gesture_two_fingers_rotate_ccw != null) {
            int key = Integer.parseInt(SettingData.getGestureTwoFingersRotateCCW(getActivity()));
            String name = "pref_gesture_two_fingers_rotate_ccw_string";
            try {
                setGestureSummary(getActivity(), key, name, pref_gesture_two_fingers_rotate_ccw, gestures);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, name, pref_gesture_two_fingers_rotate_ccw, gestures);
            }
        }
        // Last gesture. Each block writes only its own preference's summary, so the order of the
        // blocks does not change the result.
        if (pref_gesture_two_fingers_rotate_cw != null) {
            int key = Integer.parseInt(SettingData.getGestureTwoFingersRotateCW(getActivity()));
            String name = "pref_gesture_two_fingers_rotate_cw_string";
            try {
                setGestureSummary(getActivity(), key, name, pref_gesture_two_fingers_rotate_cw, gestures);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, name, pref_gesture_two_fingers_rotate_cw, gestures);
            }
        }
    }

    /**
     * Picks one preference's summary from its action code. Codes 7 and 8 read extra stored data,
     * and every other code indexes actions directly. The key parameter is used only for the stored
     * app under code 7, while the shortcut lookup uses pref.getKey().
     */
    private static void setGestureSummary(Context context, int action, String key, Preference pref, String[] actions) {
        if (7 == action) {
            // Action 7: launch an app; summary is the stored app's label
            String[] initStringData = GestureActionUtil.initStringData(SettingData.getGestureAppsPkg(context, key));
            if (initStringData != null) {
                try {
                    // A result shorter than three elements throws here. The exception is
                    // swallowed, which also keeps the old summary.
                    pref.setSummary(initStringData[2]);
                } catch (Exception e) {
                }
            }
        } else if (8 == action) {
            // Action 8: run a shortcut; summary is the shortcut's name if present
            String summary;
            // Unlike code 7, this looks the shortcut up by the preference's own key, such as
            // "pref_gesture_swipe_down", not by the "_string" name.
            String intentString = SettingData.getShortcutIntent(context, pref.getKey());
            try {
                // Flag 0 parses the stored URI form. A missing shortcut_extra_name extra falls
                // back to the generic entry at index 8.
                summary = Intent.parseUri(intentString, 0).getStringExtra("shortcut_extra_name");
                if (summary == null) {
                    summary = actions[action];
                }
            } catch (URISyntaxException e) {
                // An unparsable URI also shows the generic shortcut entry at index 8.
                summary = actions[action];
            }
            pref.setSummary(summary);
        } else {
            // A code outside the array bounds throws here, and the caller catches it and retries
            // with 0.
            pref.setSummary(actions[action]);
        }
    }

    /**
     * Hands AppChooserActivity only the preference key, not the Preference object.
     */
    public static void showAppChooserAcivity(Activity activity, Preference pref) {
        AppChooserActivity.showAppChooserAcivity(activity, pref.getKey());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflation must come first, because every findPreference call below depends on it.
        addPreferencesFromResource(R.xml.preference_gesture);

        pref_gesture_swipe_down = findPreference("pref_gesture_swipe_down");
        if (pref_gesture_swipe_down != null) {
            pref_gesture_swipe_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The code is read at click time rather than cached, so a change made since
                    // the last summary refresh is honoured. Every branch returns false, leaving
                    // further click handling to the framework. Codes other than 7, including 8,
                    // trigger nothing extra here.
                    int key = Integer.parseInt(SettingData.getGestureSwipeDown(getActivity()));
                    if (7 == key) {
                        showAppChooserAcivity(getActivity(), pref_gesture_swipe_down);
                        return false;
                    } else if (8 != key) {
                        return false;
                    } else {
                        return false;
                    }
                }
            });
        }
        pref_gesture_swipe_up = findPreference("pref_gesture_swipe_up");
        if (pref_gesture_swipe_up != null) {
            pref_gesture_swipe_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Same click rule as swipe down: only code 7 opens the chooser.
                    int key = Integer.parseInt(SettingData.getGestureSwipeUp(getActivity()));
                    if (7 == key) {
                        showAppChooserAcivity(getActivity(), pref_gesture_swipe_up);
                        return false;
                    } else if (8 != key) {
                        return false;
                    } else {
                        return false;
                    }
                }
            });
        }
        pref_gesture_pinch_in = findPreference("pref_gesture_pinch_in");
        if (pref_gesture_pinch_in != null) {
            pref_gesture_pinch_in.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    int key = Integer.parseInt(SettingData.getGesturePinchIn(getActivity()));
                    if (7 == key) {
                        showAppChooserAcivity(getActivity(), pref_gesture_pinch_in);
                        return false;
                    } else if (8 != key) {
                        return false;
                    } else {
                        return false;
                    }
                }
            });
        }
        pref_gesture_pinch_out = findPreference("pref_gesture_pinch_out");
        if (pref_gesture_pinch_out != null) {
            pref_gesture_pinch_out.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Pinch out uses the same click rule, keyed by its own preference.
                    int key = Integer.parseInt(SettingData.getGesturePinchOut(getActivity()));
                    if (7 == key) {
                        showAppChooserAcivity(getActivity(), pref_gesture_pinch_out);
                        return false;
                    } else if (8 != key) {
                        return false;
                    } else {
                        return false;
                    }
                }
            });
        }
        pref_gesture_desktop_double_tap = findPreference("pref_gesture_desktop_double_tap");
        if (pref_gesture_desktop_double_tap != null) {
            pref_gesture_desktop_double_tap.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    int key = Integer.parseInt(SettingData.getGestureDesktopDoubleTap(getActivity()));
                    if (7 == key) {
                        showAppChooserAcivity(getActivity(), pref_gesture_desktop_double_tap);
                        return false;
                    } else if (8 != key) {
                        return false;
                    } else {
                        return false;
                    }
                }
            });
        }
        pref_gesture_two_fingers_up = findPreference("pref_gesture_two_fingers_up");
        if (pref_gesture_two_fingers_up != null) {
            pref_gesture_two_fingers_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Same rule for the two-finger upward swipe.
                    int key = Integer.parseInt(SettingData.getGestureTwoFingersUp(getActivity()));
                    if (7 == key) {
                        showAppChooserAcivity(getActivity(), pref_gesture_two_fingers_up);
                        return false;
                    } else if (8 != key) {
                        return false;
                    } else {
                        return false;
                    }
                }
            });
        }
        pref_gesture_two_fingers_down = findPreference("pref_gesture_two_fingers_down");
        if (pref_gesture_two_fingers_down != null) {
            pref_gesture_two_fingers_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    int key = Integer.parseInt(SettingData.getGestureTwoFingersDown(getActivity()));
                    if (7 == key) {
                        showAppChooserAcivity(getActivity(), pref_gesture_two_fingers_down);
                        return false;
                    } else if (8 != key) {
                        return false;
                    } else {
                        return false;
                    }
                }
            });
        }
        pref_gesture_two_fingers_rotate_ccw = findPreference("pref_gesture_two_fingers_rotate_ccw");
        if (pref_gesture_two_fingers_rotate_ccw != null) {
            pref_gesture_two_fingers_rotate_ccw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    int key = Integer.parseInt(SettingData.getGestureTwoFingersRotateCCW(getActivity()));
                    if (7 == key) {
                        showAppChooserAcivity(getActivity(), pref_gesture_two_fingers_rotate_ccw);
                        return false;
                    } else if (8 != key) {
                        return false;
                    } else {
                        return false;
                    }
                }
            });
        }
        pref_gesture_two_fingers_rotate_cw = findPreference("pref_gesture_two_fingers_rotate_cw");
        if (pref_gesture_two_fingers_rotate_cw != null) {
            pref_gesture_two_fingers_rotate_cw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Same rule for clockwise rotation, the last gesture wired here.
                    int key = Integer.parseInt(SettingData.getGestureTwoFingersRotateCW(getActivity()));
                    if (7 == key) {
                        showAppChooserAcivity(getActivity(), pref_gesture_two_fingers_rotate_cw);
                        return false;
                    } else if (8 != key) {
                        return false;
                    } else {
                        return false;
                    }
                }
            });
        }

        // Runs only after all the fields are assigned, because setAllGestureSummary skips any that
        // are still null.
        setAllGestureSummary();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the summaries whenever this screen returns to the foreground. An app picked in
        // the chooser, or a change made elsewhere, then shows without rebuilding the fragment.
        setAllGestureSummary();
    }
}
