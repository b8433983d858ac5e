package com.valronor.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Sets up the stored preferences and Fresco, which SimpleDraweeView needs before it is inflated.
 * Fresco keeps its images in Java memory and uses no native code.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Preference.init(this);
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build();
        Fresco.initialize(this, config, null, false);
    }
}
