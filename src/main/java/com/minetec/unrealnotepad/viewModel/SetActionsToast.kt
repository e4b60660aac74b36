package com.minetec.unrealnotepad.viewModel

suspend fun setActionsToast(model: BackupViewModel, action: Int) {
    // Passes the action code straight to toastLiveData's i method; the value is not checked here.
    model.toastLiveData.i(action)
}
