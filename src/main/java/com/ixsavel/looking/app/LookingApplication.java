package com.ixsavel.looking.app;

import android.app.Application;

import com.ixsavel.looking.entity.AccountManager;
import com.ixsavel.pocket.Pocket;

/**
 * アプリケーションの起動/終了処理を管理する
 */
public class LookingApplication extends Application {

    private Pocket mPocket;
    private AccountManager mAccountManager;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Created on first call and reused after that; the null check has no locking.
     */
    public Pocket getPocket() {
        if (mPocket == null) {
            mPocket = new Pocket("YOUR_POCKET_CONSUMER_KEY");
        }
        return mPocket;
    }

    /**
     * Same lazy pattern; the manager holds the application context, which outlives any activity.
     */
    public AccountManager getAccountManager() {
        if (mAccountManager == null) {
            mAccountManager = new AccountManager(this);
        }
        return mAccountManager;
    }
}
