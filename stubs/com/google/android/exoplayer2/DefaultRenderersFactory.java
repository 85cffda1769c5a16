/*
 * Stand-in for the media player library (ExoPlayer), which no registry reached here serves; it
 * has the classes and members that the station screens call.
 */
package com.google.android.exoplayer2;

import android.content.Context;

/** The default renderers factory. Sound output is a device, so nothing is rendered. */
public class DefaultRenderersFactory implements RenderersFactory {
    /**
     * Context is ignored; ExoPlayer builds renderers from it.
     */
    public DefaultRenderersFactory(Context context) {
    }
}
