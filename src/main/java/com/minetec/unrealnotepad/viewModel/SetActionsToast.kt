package com.minetec.unrealnotepad.viewModel

suspend fun setActionsToast(model: BackupViewModel, action: Int) {
    // The action is a string resource id; its text goes to toastLiveData unchecked.
    model.toastLiveData.postValue(model.getStringById(action))
}
