package com.telrovex.powergrid.http.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type GlideRequests stores (in place of the one Glide's annotation processor writes).
 */
public final class GlideOptions extends RequestOptions {
}
