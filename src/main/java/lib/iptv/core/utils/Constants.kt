package lib.iptv.core.utils

class Constants {

    companion object {
        /** XMLTV guide of the server: server address "host:port", username, password. */
        val epgUrlFormat = "http://%s/xmltv.php?username=%s&password=%s"
    }
}
