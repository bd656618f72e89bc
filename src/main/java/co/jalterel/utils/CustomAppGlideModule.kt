package co.jalterel.utils

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * glide image library module
 */
@GlideModule
class CustomAppGlideModule : AppGlideModule()
