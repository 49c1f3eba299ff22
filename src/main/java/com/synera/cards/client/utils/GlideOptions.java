package com.synera.cards.client.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of Glide's generated API; GlideRequests.setRequestOptions keeps the
 * default options of every request manager in this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
