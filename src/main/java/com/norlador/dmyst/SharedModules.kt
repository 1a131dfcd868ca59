/*
 * Declares two Koin modules that build the app's services and view models, with constructor
 * arguments supplied by the container. Each get() resolves one argument by its parameter type from
 * every module loaded into the same Koin application. That lookup happens when an instance is
 * first created, so declaration order within or across the modules does not matter. A dependency
 * cycle would fail at that point.
 */
package com.norlador.dmyst

import com.norlador.dmyst.keyboard.KeyboardViewModel
import com.norlador.dmyst.services.ActivityResultLauncherService
import com.norlador.dmyst.services.BinUndoService
import com.norlador.dmyst.services.CleanupService
import com.norlador.dmyst.services.ContentResolverService
import com.norlador.dmyst.services.FeedbackService
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.FirebaseService
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.ImageCacheService
import com.norlador.dmyst.services.ItemsUndoService
import com.norlador.dmyst.services.LinkPreviewCacheService
import com.norlador.dmyst.services.MessagingService
import com.norlador.dmyst.services.PasteboardService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.RouterService
import com.norlador.dmyst.services.SettingsService
import com.norlador.dmyst.services.StorageService
import com.norlador.dmyst.services.ToastService
import com.norlador.dmyst.services.UiService
import com.norlador.dmyst.services.UpsellTrackingService
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.share.ShareViewModel
import com.norlador.dmyst.viewModel.BinViewModel
import com.norlador.dmyst.viewModel.ClipsViewModel
import com.norlador.dmyst.viewModel.DragDropViewModel
import com.norlador.dmyst.viewModel.ItemsViewModel
import com.norlador.dmyst.viewModel.LoginViewModel
import com.norlador.dmyst.viewModel.MoveViewModel
import com.norlador.dmyst.viewModel.PinnedViewModel
import com.norlador.dmyst.viewModel.RecentViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

// Koin modules
val sharedModules: Module = module {
    // A single is created lazily on its first request, then the same instance is reused for the
    // life of the Koin context.
    single { FirebaseService() }
    // The number of get() calls must match the constructor's parameters. A type with no definition
    // throws only when this instance is first resolved, not when the module is declared.
    single { FirestoreService(get()) }
    single { AuthService() }
    single { FileService(get(), get()) }
    single { GlobalDataService(get(), get(), get(), get()) }
    single { RouterService(get(), get()) }
    single { StorageService(get(), get(), get(), get(), get()) }
    single { ImageCacheService(get(), get(), get()) }
    single { LinkPreviewCacheService() }
    single { ContentResolverService(get(), get(), get(), get()) }
    single { PurchaseService(get(), get(), get()) }
    single { ToastService() }
    single { MessagingService() }
    single { ItemsUndoService(get()) }
    single { BinUndoService(get(), get()) }
    single { PasteboardService(get(), get(), get()) }
    single { UpsellTrackingService(get()) }
    single { CleanupService(get(), get(), get(), get(), get()) }
    single { FeedbackService(get()) }
    single { UiService(get()) }
    single { SettingsService() }

    // As a factory, every injection gets a new ActivityResultLauncherService, so no instance is
    // shared between consumers.
    factory { ActivityResultLauncherService() }
}


/**
 * All view models are factories, so each request builds a fresh instance and shares no state with
 * other screens. Their services still come from the singles above.
 */
val viewModelModules: Module =
    module {
        factory { LoginViewModel(get(), get(), get(), get()) }
        factory { ClipsViewModel() }
        factory { RecentViewModel(get(), get(), get()) }
        factory { BinViewModel(get(), get(), get(), get(), get(), get()) }
        factory { PinnedViewModel(get(), get(), get(), get(), get(), get(), get()) }
        factory { ItemsViewModel(get(), get(), get(), get(), get(), get(), get()) }
        factory { DragDropViewModel(get(), get(), get(), get()) }
        factory { ShareViewModel(get(), get(), get()) }
        factory { KeyboardViewModel(get(), get(), get()) }
        factory { MoveViewModel(get()) }
    }
