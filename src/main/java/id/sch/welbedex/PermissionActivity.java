/*
 * Launcher screen that gets camera and fine-location permission before the app goes on. onCreate
 * binds the grant and continue buttons to PermissionClickListener codes 1 and 0, sets which one
 * shows from the current grant state, and runs PermissionDialogTask code 0 at once; when a
 * permission request returns, a code 1 task is posted to the UI thread.
 */
package id.sch.welbedex;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.welbedex.handlers.PermissionClickListener;
import app.welbedex.handlers.PermissionDialogTask;

public class PermissionActivity extends AppCompatActivity {

    // Kamera untuk pemindai QR, lokasi untuk daftar WiFi
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};

    public Button btnGrant, btnContinue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        btnGrant = findViewById(R.id.btn_grant);
        btnContinue = findViewById(R.id.btn_continue);
        btnGrant.setOnClickListener(new PermissionClickListener(this, 1));
        btnContinue.setOnClickListener(new PermissionClickListener(this, 0));
        // Runs before any request, so a screen opened with both permissions already granted shows
        // continue straight away.
        runPermissionCheck();
        new PermissionDialogTask(this, 0).run();
    }

    public final void onGrantClicked() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Neither requestCode nor grantResults is read here; the follow-up is left to the posted
        // task.
        runOnUiThread(new PermissionDialogTask(this, 1));
    }

    // Tombol beri izin selama ada izin yang belum diberikan, tombol lanjut setelah semua diberikan
    public final void runPermissionCheck() {
        // Starts true and ANDs in each check, so one missing permission is enough: camera granted
        // and location denied gives true, then true, then false, showing grant and hiding
        // continue, with exactly one button visible.
        boolean granted = true;
        for (String permission : PERMISSIONS) {
            granted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        btnGrant.setVisibility(granted ? View.GONE : View.VISIBLE);
        btnContinue.setVisibility(granted ? View.VISIBLE : View.GONE);
    }
}
