package com.brabetor.ltq.home;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import lib.iptv.core.model.ContentItem;

/**
 * List type of the panel's notifications, for Gson.
 */
final class BannerListType extends TypeToken<List<ContentItem>> {
}
