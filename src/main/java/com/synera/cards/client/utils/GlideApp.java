package com.synera.cards.client.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point of Glide's generated API (what Glide's annotation processor writes for the app):
 * like Glide.with, but typed as GlideRequests. The cast holds because
 * com.bumptech.glide.GeneratedAppGlideModuleImpl makes every request manager a GlideRequests.
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }
}
