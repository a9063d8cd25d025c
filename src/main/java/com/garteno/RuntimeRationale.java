/*
 * Supplies the rationale step for the storage request in MainActivity.checkPermission. When the
 * permission library asks for a rationale, it shows a two-button dialog explaining the denial and
 * hands the user's choice back through the library's executor.
 */
package com.garteno;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class RuntimeRationale implements Rationale<List<String>> {
      @Override
      public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {

            new MaterialDialog.Builder(context)
                .title("权限被拒绝")
                .content("如果你拒绝存储权限，你可能就不能发文章啦")
                .positiveText("好的我给")
                .negativeText("我就不给")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                  @Override
                  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Resumes the pending request, so the system permission prompt appears
                        // again.
                        executor.execute();
                  }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                  @Override
                  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Ends the pending request without showing the system prompt again.
                        executor.cancel();
                  }
                })
                .show();
      }
}
