/*
 * Runs the screen where the user signs in to Google Drive and grants it access. A successful
 * sign-in result asks the shared helper to request Drive permission and check the backup folder,
 * passing in the callback classes of this package. The permission request made by
 * SignInResultAccountHandler comes back to onActivityResult under viewModel.channelId. From there
 * the check is either repeated, or a dialog is shown if the user cancelled. A network observer
 * allows signing in only while online and builds the sign-in client once connected.
 */
package com.minetec.unrealnotepad.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.layout.binding.DriveSignInBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.helpers.others.NetworkWatcher
import com.minetec.unrealnotepad.viewModel.AppViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException

class DriveSignInActivity: BaseActivity(), View.OnClickListener
{
    // Both lazies take no lock, so their first read must not race between threads; binding is
    // first read in onCreate, before any callback can run.
    val binding by lazy(LazyThreadSafetyMode.NONE) { DriveSignInBinding.inflate(layoutInflater) }
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[AppViewModel::class.java] }

    companion object
    {
        const val REQUEST_ID = 0
    }

    // Registered as a property initializer, so registration happens during construction, before
    // the activity is started, as the result API requires. Any result other than RESULT_OK, such
    // as the user backing out, is ignored.
    val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK)
        {
            // Builds the message object and invokes it at once, so the success banner shows before
            // the permission check starts.
            SignInResultMessage(this)()
            // The account is read again: the helper holds none until the one just signed in is loaded.
            viewModel.helper.requestDrivePermissionAndCheckBackupFolder(true,
                SignInResultAccountHandler(this),
                SignInResultOpenDrive(this),
                SignInResultErrorHandler(this)
            )
        }
    }

    // Only results under viewModel.channelId are handled, the request code used by
    // SignInResultAccountHandler; other request codes, and result codes other than OK or CANCELED,
    // fall through with no effect.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode)
        {
            viewModel.channelId ->
            {
                when(resultCode)
                {
                    Activity.RESULT_OK ->
                    {
                        // Permission was granted, so the check runs again, this time with false as
                        // its first argument.
                        viewModel.helper.requestDrivePermissionAndCheckBackupFolder(false,
                            SignInResultAccountHandler(this),
                            SignInResultOpenDrive(this),
                            SignInResultErrorHandler(this)
                        )
                    }
                    Activity.RESULT_CANCELED ->
                    {
                        // The dialog cannot be dismissed by back or an outside tap, so the user
                        // must either leave the screen or rebuild the sign-in client, with no
                        // follow-up action, and press sign in again.
                        MaterialAlertDialogBuilder(this, R.style.CustomAlertDialog)
                            .setTitle(getString(R.string.drive_permission_title))
                            .setPositiveButton(getString(R.string.drive_permission_reject_button)) { _, _ ->
                                finish()
                            }
                            .setNeutralButton(getString(R.string.drive_permission_cancel_button)) { _, _ ->
                                viewModel.helper.createSignInClient(EmptyDialogAction)
                            }.create().apply {
                                setCancelable(false)
                            }.show()
                    }
                }
            }
        }
    }

    override fun onClick(v: View?)
    {
        binding.run {
            when(v?.id)
            {
                imgbCancel.id -> finish()
                btnSignin.id ->
                {
                    viewModel.helper.run {
                        signInClient?.let {
                            signInLauncher.launch(it.signInIntent)
                        } ?: run {
                            // The sign-in client is not ready yet; set it up first, then launch
                            createSignInClient {
                                // If createSignInClient still leaves signInClient null, this let
                                // does nothing and the click has no effect.
                                signInClient?.let { signInLauncher.launch(it.signInIntent) }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Enable signing in only while the device is online
        NetworkWatcher.getInstance(application).watchNetwork().observe(this) { ready ->
            viewModel.ready = ready
            when(ready)
            {
                false ->
                {
                    binding.run {
                        btnSignin.isEnabled = false
                        btnSignin.alpha = .5f
                    }
                    if(!viewModel.ready)
                    {
                        // The offline banner uses the theme's primary colors, unlike the fixed
                        // accent colors of the online and sign-in banners.
                        binding.txtSignMsg.apply {
                            setBackgroundColor(ViewUtils.resolveThemeColor(this@DriveSignInActivity, com.google.android.material.R.attr.colorPrimary))
                            setTextColor(ViewUtils.resolveThemeColor(this@DriveSignInActivity, com.google.android.material.R.attr.colorOnPrimary))
                            text = getString(R.string.network_is_offline)
                            ViewUtils.show(this)
                        }
                    }
                }
                true ->
                {
                    getString(R.string.drive_sign_in_success).let {
                        binding.txtSignMsg.run {
                            setTextColor(this@DriveSignInActivity.getColor(R.color.lightThemeWhite))
                            setBackgroundColor(this@DriveSignInActivity.getColor(R.color.accentColor))
                            text = it
                            ViewUtils.show(this)
                        }
                    }
                    // A new sign-in client is built on every online value, and the button is
                    // re-enabled only when its completion callback runs.
                    viewModel.helper.createSignInClient {
                        binding.apply {
                            // The banner update is posted to Dispatchers.Main through
                            // lifecycleScope, so it runs on the UI thread and is cancelled with
                            // the activity's lifecycle.
                            lifecycleScope.launch(Dispatchers.Main) {
                                txtSignMsg.apply {
                                    setTextColor(getColor(R.color.lightThemeWhite))
                                    setBackgroundColor(getColor(R.color.accentColor))
                                    text = getString(R.string.drive_connected)
                                    // Hide the status message after a short delay
                                    ViewUtils.runDelayed(1500L) {
                                        // Started on the parent just before the hide, so that
                                        // change is the one the transition covers.
                                        ViewUtils.beginFadeBoundsTransition(driveSignParent)
                                        ViewUtils.hide(this)
                                    }
                                }
                            }
                            btnSignin.isEnabled = true
                            btnSignin.alpha = 1f
                        }
                    }
                }
            }
        }

        binding.run {
            imgbCancel.setOnClickListener(this@DriveSignInActivity)
            btnSignin.setOnClickListener(this@DriveSignInActivity)
        }

        try
        {
            // Records a screen event only when an analytics instance exists and the user has not
            // opted out; a JSONException from tracking is printed instead of escaping onCreate.
            MixpanelHelper.mixpanelApi?.run {
                if( ! this.hasOptedOutTracking())
                {
                    track("Drive Sign In Activity", null)
                }
            }
        }
        catch (e: JSONException)
        {
            e.printStackTrace()
        }
    }
}
