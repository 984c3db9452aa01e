/*
 * Reads and writes app settings in the default SharedPreferences of the given context. Each getter
 * reads one key and falls back to a literal. Some getters first try a resource value from the
 * context, which a stored value then overrides. Each setter writes one key through an editor and
 * calls apply(). When the instance is built with a null context, pref stays null, so every getter
 * returns its literal fallback and every setter does nothing. Instances built on the same context
 * share one store, so a value written through one is read back through any other.
 */
package com.brabetor.ltq.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.puretv.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Pair;
import kotlin.text.StringsKt;

public final class AppPreferences {
   /**
    * Null exactly when the constructor got a null context. Every method tests it first and either
    * skips the write or returns the literal fallback.
    */
   @Nullable
   private SharedPreferences pref;
   /**
    * Used only to look up resource defaults. Because pref is non-null only when this is non-null,
    * the null checks on it inside the pref branches never fail.
    */
   @Nullable
   private final Context context;

   /**
    * Uses the default preferences file of the context rather than a named file, so any other code
    * reading the default preferences sees the same keys.
    */
   public AppPreferences(@Nullable Context context) {
      this.context = context;
      this.pref = this.context != null ? PreferenceManager.getDefaultSharedPreferences(this.context) : null;
   }

   // Compares the given pin with the stored one, ignoring case.
   public final boolean checkParentalPin(@NotNull String password) {
      SharedPreferences prefs = this.pref;
      String storedPin = null;
      if(prefs != null) {
         Context ctx = this.context;
         if(ctx != null) {
            storedPin = ctx.getString(R.string.parental_pin);
         }

         // A stored "parental_pin" replaces the resource pin. With no store at all, storedPin
         // stays null, and the comparison below is false for any non-null password.
         storedPin = prefs.getString("parental_pin", storedPin);
      }

      return StringsKt.equals(storedPin, password, true);
   }

   // Returns the remembered user and password, or null when either is blank.
   @Nullable
   public final Pair<String, String> getRememberedCredentials() {
      SharedPreferences prefs = this.pref;
      String password = "";
      String user;
      // Covers both a missing store and getString returning null, so user is never null when the
      // blank test below runs.
      if(prefs == null || (user = prefs.getString("userRemembered", "")) == null) {
         user = "";
      }

      prefs = this.pref;
      if(prefs != null) {
         String storedPassword = prefs.getString("passRemembered", "");
         if(storedPassword != null) {
            password = storedPassword;
         }
      }

      // isBlank is true for empty or whitespace-only text, so both values need a non-space
      // character. For example, user "bob" with password "  " yields null.
      return !StringsKt.isBlank(user) && !StringsKt.isBlank(password) ? new Pair<>(user, password) : null;
   }

   /**
    * Has no resource default, so "1" comes back when nothing is stored or the store is missing.
    */
   @NotNull
   public final String getVpnServer() {
      SharedPreferences prefs = this.pref;
      String server = "1";
      if(prefs != null) {
         String stored = prefs.getString("vpn_server", "1");
         if(stored != null) {
            server = stored;
         }
      }

      return server;
   }

   /**
    * Returns "" when nothing is stored. Unlike getRememberedCredentials, a blank value is returned
    * as is.
    */
   @NotNull
   public final String getVpnUser() {
      SharedPreferences prefs = this.pref;
      String user = "";
      if(prefs != null) {
         String stored = prefs.getString("vpn_user", "");
         if(stored != null) {
            user = stored;
         }
      }

      return user;
   }

   /**
    * Order of defaults: the stored "auto_start", then R.bool.auto_start, then false, which is used
    * only when pref is null or the context has no resources.
    */
   public final boolean isAutoStart() {
      SharedPreferences prefs = this.pref;
      boolean autoStart = false;
      if(prefs != null) {
         Context ctx = this.context;
         if(ctx != null) {
            Resources resources = ctx.getResources();
            if(resources != null) {
               autoStart = resources.getBoolean(R.bool.auto_start);
            }
         }

         // getBoolean returns the resource value passed in when the key was never written.
         autoStart = prefs.getBoolean("auto_start", autoStart);
      }

      return autoStart;
   }

   /**
    * Same lookup order as isAutoStart, but the last-resort literal is true, so with no store this
    * reports that EPG sync is on.
    */
   public final boolean isAutoSyncEpg() {
      SharedPreferences prefs = this.pref;
      boolean autoSync = true;
      if(prefs != null) {
         Context ctx = this.context;
         if(ctx != null) {
            Resources resources = ctx.getResources();
            if(resources != null) {
               autoSync = resources.getBoolean(R.bool.auto_sync_epg);
            }
         }

         autoSync = prefs.getBoolean("auto_sync_epg", autoSync);
      }

      return autoSync;
   }

   /**
    * Same pattern with the literal fallback true. The stored key is written only by
    * setAutoSyncPlaylist.
    */
   public final boolean isAutoSyncPlaylist() {
      SharedPreferences prefs = this.pref;
      boolean autoSync = true;
      if(prefs != null) {
         Context ctx = this.context;
         if(ctx != null) {
            Resources resources = ctx.getResources();
            if(resources != null) {
               autoSync = resources.getBoolean(R.bool.auto_sync_playlist);
            }
         }

         autoSync = prefs.getBoolean("auto_sync_playlist", autoSync);
      }

      return autoSync;
   }

   /**
    * "blue" is returned when pref is null, or when nothing is stored and getString yields null.
    * Otherwise the stored value or the resource theme is returned.
    */
   @NotNull
   public final String getDefaultTheme() {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Context ctx = this.context;
         String theme = prefs.getString("defaultTheme", ctx != null ? ctx.getString(R.string.default_theme) : null);
         if(theme != null) {
            return theme;
         }
      }

      return "blue";
   }

   /**
    * Returns "" when nothing is stored. setVpnPass writes the value unchanged.
    */
   @NotNull
   public final String getVpnPass() {
      SharedPreferences prefs = this.pref;
      String pass = "";
      if(prefs != null) {
         String stored = prefs.getString("vpn_pass", "");
         if(stored != null) {
            pass = stored;
         }
      }

      return pass;
   }

   /**
    * True when the stored pin, or failing that the resource pin, has a non-space character.
    * Storing "" through setParentalPin makes this false even if the resource pin is non-blank,
    * because a stored key always wins.
    */
   public final boolean hasParentalPin() {
      SharedPreferences prefs = this.pref;
      boolean hasPin = false;
      if(prefs != null) {
         Context ctx = this.context;
         String pin = prefs.getString("parental_pin", ctx != null ? ctx.getString(R.string.parental_pin) : null);
         if(pin != null && !StringsKt.isBlank(pin)) {
            hasPin = true;
         }
      }

      return hasPin;
   }

   /**
    * "Default" is both the getString default and the no-store result, so the two cases cannot be
    * told apart.
    */
   @NotNull
   public final String getPlayerName() {
      SharedPreferences prefs = this.pref;
      String playerName = "Default";
      if(prefs != null) {
         String stored = prefs.getString("playerName", "Default");
         if(stored != null) {
            playerName = stored;
         }
      }

      return playerName;
   }

   /**
    * Order of defaults: the stored int, then R.integer.time_format, then 12. Any int written by
    * setTimeFormat is returned unchanged, with no range check here.
    */
   public final int getTimeFormat() {
      SharedPreferences prefs = this.pref;
      int timeFormat = 12;
      if(prefs != null) {
         Context ctx = this.context;
         if(ctx != null) {
            Resources resources = ctx.getResources();
            if(resources != null) {
               timeFormat = resources.getInteger(R.integer.time_format);
            }
         }

         timeFormat = prefs.getInt("time_format", timeFormat);
      }

      return timeFormat;
   }

   /**
    * Resource default R.bool.show_all_channels, then false. isUseSmode reads the same resource but
    * a different stored key.
    */
   public final boolean isShowAllChannels() {
      SharedPreferences prefs = this.pref;
      boolean showAll = false;
      if(prefs != null) {
         Context ctx = this.context;
         if(ctx != null) {
            Resources resources = ctx.getResources();
            if(resources != null) {
               showAll = resources.getBoolean(R.bool.show_all_channels);
            }
         }

         showAll = prefs.getBoolean("show_all_channels", showAll);
      }

      return showAll;
   }

   /**
    * "HardDecoder" is returned when nothing is stored or the store is missing.
    */
   @NotNull
   public final String getPlayerSettings() {
      SharedPreferences prefs = this.pref;
      String playerSettings = "HardDecoder";
      if(prefs != null) {
         String stored = prefs.getString("playerSettings", "HardDecoder");
         if(stored != null) {
            playerSettings = stored;
         }
      }

      return playerSettings;
   }

   /**
    * The resource default is read through Resources.getString. "ts" is used only when pref is null
    * or getString yields null.
    */
   @NotNull
   public final String getStreamFormat() {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Context ctx = this.context;
         Resources resources;
         String defaultFormat;
         if(ctx != null && (resources = ctx.getResources()) != null) {
            defaultFormat = resources.getString(R.string.stream_format);
         } else {
            defaultFormat = null;
         }

         String format = prefs.getString("stream_format", defaultFormat);
         if(format != null) {
            return format;
         }
      }

      return "ts";
   }

   /**
    * apply() updates the in-memory store at once and writes to disk in the background, so
    * isAutoStart on any instance sees the value straight away.
    */
   public final void setAutoStart(boolean value) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putBoolean("auto_start", value);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Writes the key read by isAutoSyncEpg. Once written, the resource default no longer applies.
    */
   public final void setAutoSyncEpg(boolean value) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putBoolean("auto_sync_epg", value);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Writes the key read by isAutoSyncPlaylist. Once written, the resource default no longer
    * applies.
    */
   public final void setAutoSyncPlaylist(boolean value) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putBoolean("auto_sync_playlist", value);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Stored as given. getDefaultTheme returns it in place of the resource theme or "blue".
    */
   public final void setDefaultTheme(@NotNull String value) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putString("defaultTheme", value);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Stored unchanged. checkParentalPin later compares against it, and a blank value makes
    * hasParentalPin false.
    */
   public final void setParentalPin(@NotNull String password) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putString("parental_pin", password);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Stored unchanged and read back by getPlayerName.
    */
   public final void setPlayerName(@NotNull String playerName) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putString("playerName", playerName);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Stored unchanged and read back by getPlayerSettings.
    */
   public final void setPlayerSettings(@NotNull String playerSettings) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putString("playerSettings", playerSettings);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Both keys go into one editor, so a single apply() writes them together. A null pair, or a
    * null part, stores "". This makes getRememberedCredentials return null, so passing null clears
    * the saved login.
    */
   public final void setRememberedCredentials(@Nullable Pair<String, String> creds) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            String password = "";
            String user;
            if(creds == null || (user = creds.getFirst()) == null) {
               user = "";
            }

            editor.putString("userRemembered", user);
            if(creds != null) {
               String storedPassword = creds.getSecond();
               if(storedPassword != null) {
                  password = storedPassword;
               }
            }

            editor.putString("passRemembered", password);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Writes only "show_all_channels". The "use_smode" key read by isUseSmode is left unchanged.
    */
   public final void setShowAllChannels(boolean value) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putBoolean("show_all_channels", value);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Stored unchanged. getStreamFormat then returns it in place of the resource format or "ts".
    */
   public final void setStreamFormat(@NotNull String value) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putString("stream_format", value);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Any int is stored, including values other than 12.
    */
   public final void setTimeFormat(int value) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putInt("time_format", value);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   // Defaults to the show_all_channels resource value.
   public final boolean isUseSmode() {
      SharedPreferences prefs = this.pref;
      boolean useSmode = false;
      if(prefs != null) {
         Context ctx = this.context;
         if(ctx != null) {
            Resources resources = ctx.getResources();
            if(resources != null) {
               useSmode = resources.getBoolean(R.bool.show_all_channels);
            }
         }

         // The stored "use_smode" key overrides the shared resource default. Writing this key does
         // not change isShowAllChannels, and writing "show_all_channels" does not change this one.
         useSmode = prefs.getBoolean("use_smode", useSmode);
      }

      return useSmode;
   }

   /**
    * Writes "use_smode" only, which isUseSmode reads.
    */
   public final void setUseSmode(boolean value) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putBoolean("use_smode", value);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Stored unchanged and read back by getVpnPass.
    */
   public final void setVpnPass(@NotNull String value) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putString("vpn_pass", value);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Stored unchanged. getVpnServer returns it instead of "1".
    */
   public final void setVpnServer(@NotNull String value) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putString("vpn_server", value);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Stored unchanged and read back by getVpnUser.
    */
   public final void setVpnUser(@NotNull String value) {
      SharedPreferences prefs = this.pref;
      if(prefs != null) {
         Editor editor = prefs.edit();
         if(editor != null) {
            editor = editor.putString("vpn_user", value);
            if(editor != null) {
               editor.apply();
            }
         }
      }

   }
}
