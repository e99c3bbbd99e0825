/*
 * Decides whether the app may open a file path and runs Android's storage permission flow.
 * isPermission handles paths under the Android data directory with a separate grant from
 * DataFilePermitUtil, and handles other paths through checkPermission with type 2. When access is
 * missing, checkPermission shows an explanation dialog. Its OK button calls requestPermission,
 * which either requests the runtime read/write pair or opens the all-files settings screen. A
 * denial leads to a dialog that opens this app's details settings. Results return through
 * startActivityForResult with code 101, the permission type, or 1, so every context passed in is
 * cast to Activity.
 */
package com.fentevex.zipmaster.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import callback.PermissionCallback
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.bean.FileBean
import common.PermissionGroup
import compat.ContextPermissionChecker
import config.PermissionFlags
import grant.PermissionState
import permission.PermissionHelper
import storage.StoragePaths

// 权限类型：1 为读写存储权限，2 为所有文件访问权限
class PermissionManager {
    companion object {
        fun isPermission(context: Context, fileBean: FileBean): Boolean {
            // A data-directory path needs DataFilePermitUtil's grant, unless it also lies under
            // BookmarkUtil's own file path for this app. If it lacks both, the user is offered a
            // dialog whose confirm starts that grant with request code 101, and the call reports
            // false at once.
            if(fileBean.filePath.startsWith(StoragePaths.androidDataPath) && !DataFilePermitUtil.isGrant(context)
                && !fileBean.filePath.startsWith(BookmarkUtil.getMyFilePath(context))){
                DialogUtil.showJurisdictionDialog(context,
                    context.getString(R.string.Jurisdiction_massage1)
                ) { dialog, which -> DataFilePermitUtil.startForRoot(context as Activity, 101) }
                return false
            }
            else{
                // The conditions short-circuit in order. A data-directory path passes with no
                // storage check, and checkPermission is consulted only for other paths. The
                // own-path test is reached only if type 2 access is missing.
                if(fileBean.filePath.startsWith(StoragePaths.androidDataPath)
                    || PermissionManager.checkPermission(
                        context,
                        2
                    )
                    || fileBean.filePath.startsWith(BookmarkUtil.getMyFilePath(context))
                ){
                    return true
                }
            }
            // Reached for a path outside the data directory that has no type 2 access and is not
            // under the app's own path.
            return false
        }

        /**
         * Type 1 asks for the runtime read/write pair through PermissionHelper. Type 2 opens the
         * all-files settings screen and leaves the array empty, so the helper is still called, but
         * with an empty group. Any other type also gives an empty group.
         */
        fun requestPermission(context: Context, permissionType: Int) {
            // 所需权限列表
            var permissions = arrayOf<String>()
            when (permissionType) {
                1 -> permissions = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                2 -> PermissionManager.requestAllFilePermission(
                    context,
                    permissionType
                )
            }
            PermissionFlags.handlePermission = true
            PermissionHelper.init()
                .checkAndRequestPermissions(
                    PermissionGroup(*permissions),
                    object : PermissionCallback {
                        // A full grant triggers nothing here, so callers learn of it by calling
                        // checkPermission again.
                        override fun onAllPermissionOk(allPermissions: Array<PermissionState>) {

                        }

                        override fun onPermissionDenied(refusedPermissions: Array<PermissionState>) {
                            // A refusal leads to the settings dialog for the same type, not to
                            // another runtime request.
                            showJurisdictionSettingDialog(context, permissionType)
                        }
                    })
        }

        /**
         * requestCode is the permission type, 1 or 2. On Android 11 (R) and later, type 2 means
         * all-files manager status. On earlier releases it falls back to the write permission and
         * explains type 1 instead, so the runtime request follows rather than the settings screen.
         * Unknown codes return true without any check.
         */
        fun checkPermission(context: Context, requestCode: Int): Boolean {
            when (requestCode) {
                1 -> if (ContextPermissionChecker.checkSelfPermission(
                        context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    showPermissionExplainDialog(context, requestCode)
                    return false
                }
                2 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            showPermissionExplainDialog(context, requestCode)
                            return false
                        }
                    } else {
                        if (ContextPermissionChecker.checkSelfPermission(
                                context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            showPermissionExplainDialog(
                                context,
                                1
                            )
                            return false
                        }
                    }
                }
                else -> {
                }
            }
            return true
        }

        fun requestAllFilePermission(context: Context, requestCode: Int) {
            //跳转到设置界面-文件管理权限
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            // The "package:" URI scopes the settings screen to this app. The result returns to the
            // Activity with the type as the request code.
            intent.data = Uri.parse("package:" + context.packageName)
            (context as Activity).startActivityForResult(intent, requestCode)
        }

        /**
         * The explanation dialog loops back into requestPermission with the same type. On R and
         * later, type 1 uses permission_info2, and before R it uses permission_info1. Type 2 uses
         * Jurisdiction_massage, and any other type gets an empty message.
         */
        fun showPermissionExplainDialog(context: Context, requestCode: Int) {
            val builder = AlertDialog.Builder(context)
            var info = ""
            when (requestCode) {
                1 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    info = context.getString(R.string.permission_info2)
                } else {
                    info = context.getString(R.string.permission_info1)
                }
                2 -> info = context.getString(R.string.Jurisdiction_massage)
            }
            builder.setMessage(info)
            builder.setPositiveButton(
                R.string.ok
            ) { dialog, which ->
                requestPermission(
                    context,
                    requestCode
                )
            }

            builder.setNeutralButton(R.string.cancel) { dialog, which -> }
            val dialog = builder.create()

            // Only the two buttons close the dialog, since a touch outside it is ignored.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }

        /**
         * The confirm button of a permission dialog that DialogButtonListener handles: like the
         * one showJurisdictionSettingDialog shows, it opens this app's details settings page.
         */
        fun onPermissionDialogClick(context: Context, dialog: DialogInterface, which: Int) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", context.packageName, null)
            (context as Activity).startActivityForResult(intent, 1)
        }

        /**
         * Types 1 and 2 share one message, and other types get an empty one. The confirm button
         * always opens the details settings with request code 1, whatever the type.
         */
        private fun showJurisdictionSettingDialog(context: Context, requestCode: Int) {
            var message: String
            when (requestCode) {
                2, 1 -> message =
                    context.getString(R.string.main_app_jurisdiction_text)
                else -> message = ""
            }
            DialogUtil.showJurisdictionDialog(
                context, message
            ) { dialog, which ->
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", context.packageName, null)
                (context as Activity).startActivityForResult(intent, 1)
            }
        }
    }
}
