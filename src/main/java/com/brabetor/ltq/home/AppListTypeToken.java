package com.brabetor.ltq.home;

import com.brabetor.ltq.model.DownloadItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List type of the panel's app store entries, for Gson.
 */
final class AppListTypeToken extends TypeToken<List<DownloadItem>> {
}
