/*
 * Handles the result of fetching the accounts available for switching. On success it broadcasts a
 * close to the login-close dialog, records the login source and shows an account selector; on
 * failure it toasts the result's message. When the selector finishes, the page is told of the
 * switch directly if the user already matches the requested account or no default entry exists;
 * otherwise a switch request is sent and its response decides between notifying the page and
 * toasting an error. The provider's dialog-showing flag is raised before the selector shows and
 * cleared when it is dismissed.
 */
package com.mivaria.operate.extension.index;

import android.content.DialogInterface;
import android.view.View;

import com.mivaria.operate.account.accountslector.AccountsEntity;
import com.mivaria.operate.account.accountslector.AccountsSelectorDialog;
import com.mivaria.operate.account.dialog.LoginCloseDialog;
import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.dialog.LoginModel;
import com.mivaria.operate.account.userinfo.PlatformUserInfoEntity;
import com.mivaria.operate.account.userinfo.UserInfoEntity;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.report.EventId;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.OnPreventMultipleClickListener;
import com.mivaria.operate.support.network.Response;

import org.json.JSONObject;

class UserCenterJsInterface$1 implements AlListener<AccountsEntity> {

    /**
     * Supplies the token for both the selector dialog and the switch request.
     */
    public final LoginEntity loginEntity;
    public final PlatformUserInfoEntity platformUserInfo;
    /**
     * Account the page asked for, compared with the signed-in user after the selector finishes.
     */
    public final String account;
    public final UserCenterJsInterface jsInterface;

    public UserCenterJsInterface$1(UserCenterJsInterface jsInterface
            , LoginEntity loginEntity, PlatformUserInfoEntity platformUserInfo, String account) {

        this.jsInterface = jsInterface;
        this.loginEntity = loginEntity;
        this.platformUserInfo = platformUserInfo;
        this.account = account;
    }

    @Override
    public void onFinished(AlResult<AccountsEntity> accounts) {

        if (accounts.success()) {
            LoginCloseDialog.sendCloseBroadcast(OperateProvider.getInstance().getActivity());

            // Stored in a shared static field, so the value stays set for anything that reads it
            // after this point.
            EventId.EventAttribute.loginSource =
                    Res.getString(Res.string("thee_ope_event_id_login_account_mine_tab_account"));
            final AccountsSelectorDialog dialog = new AccountsSelectorDialog(
                    OperateProvider.getInstance().getActivity(),
                    Res.layout("thee_ope_account_selector_dialog_4change"),
                    loginEntity.getToken(),
                    platformUserInfo,
                    accounts.data(), true,
                    new AlListener<Void>() {
                        // entity is the user info read when the selector finished, before the
                        // switch request was sent; the page is notified with that object.
                        private void handleSwitchResult(final UserInfoEntity entity,
                                                        final AlResult<Response> result) {
                            if (result.success()) {
                                // A successful result must carry a response with a JSON body; a
                                // missing code reads as 0 through optInt and so also notifies the
                                // page.
                                final JSONObject json = result.data().json();
                                // Only code 0 tells the page of the switch; any other code toasts the
                                // server message, and a failed request toasts a generic network
                                // error.
                                if (json.optInt("code") == 0) {
                                    UserCenterJsInterface.notifyAccountSwitched(jsInterface, entity);
                                } else {
                                    ActivityExt.toast(json.optString("message"));
                                }
                            } else {
                                ActivityExt.toast(Res.getString(Res.string("thee_network_error_normal")));
                            }
                        }

                        @Override
                        public void onFinished(AlResult<Void> result) {
                            // entity must not be null and account must not be null, since the
                            // comparison below calls methods on both.
                            final UserInfoEntity entity =
                                    OperateProvider.getInstance().getAccount().getUserInfo();
                            // Example: if the page asked for account A and the signed-in user is
                            // already A, no request is sent; the same happens when
                            // containDefaultAccountEntity() returns null.
                            if (account.equals(entity.getAccount())
                                    || accounts.data().containDefaultAccountEntity() == null) {
                                UserCenterJsInterface.notifyAccountSwitched(jsInterface, entity);
                            } else {
                                // Otherwise a new LoginModel asks to switch to the requested
                                // account with the original login token, and its result goes
                                // through handleSwitchResult.
                                final LoginModel model = new LoginModel();
                                model.switchAccount(loginEntity.getToken(), account, true,
                                        new AlListener<Response>() {
                                            @Override
                                            public void onFinished(final AlResult<Response> switchResult) {
                                                handleSwitchResult(entity, switchResult);
                                            }
                                        });
                            }
                        }
                    }) {
                @Override
                public void initView() {
                    super.initView();
                    // Back cancels the selector, but touches outside it do not; the close view
                    // dismisses it, with repeated clicks guarded.
                    setCancelable(true);
                    setCanceledOnTouchOutside(false);

                    findViewById(Res.id("thee_ope_account_selector_close"))
                            .setOnClickListener(new OnPreventMultipleClickListener() {
                                @Override
                                public void OnPreventMultipleClick(View v) {
                                    dismiss();
                                }
                            });
                }
            };

            // The flag is set before show, and the dismiss listener registered just after clears
            // it, so it covers the selector's life on screen.
            OperateProvider.getInstance().setDialogShowing(true);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    OperateProvider.getInstance().setDialogShowing(false);
                }
            });
        } else {
            // On failure no dialog is shown and the flag is left untouched.
            ActivityExt.toast(accounts.message());
        }
    }
}
