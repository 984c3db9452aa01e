package app.shared.core.model;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

/**
 * The panel's user_info from the login answer, and the stored login (Realm, one row).
 * auth is 0 for a wrong user or password.
 */
public class UserInfo extends RealmObject {
    private String username;
    private String password;
    private int auth;
    /** "Active" or "Expired". */
    private String status;
    /** End of the subscription in Unix seconds, 0 = unlimited. */
    @SerializedName("exp_date")
    private long expDate;

    public UserInfo() {
    }

    public UserInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAuth() {
        return auth;
    }

    public String getStatus() {
        return status;
    }

    public long getExpDate() {
        return expDate;
    }
}
