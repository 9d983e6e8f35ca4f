/*
 * Implements ApplicationComponent with hand-written Dagger wiring: the builder collects the seed
 * application and three modules, and initialize turns them into application-wide providers.
 * Providers wrapped in DoubleCheck.provider build their value on the first get() and then return
 * that same object, so one HTTP client, one Gson, one TwitterRepository and one PocketRepository
 * serve every consumer. inject(LookingApplication) hands the application dispatchers whose maps
 * point at providers of fresh activity and service subcomponent builders. Each subcomponent is an
 * inner class that builds presenters or handlers on demand from the outer component's cached
 * providers; the settings activity nests two fragment subcomponents the same way.
 */
package com.ixsavel.looking;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.ixsavel.looking.app.LookingApplication;
import com.ixsavel.looking.background.CoroutineContextFactory;
import com.ixsavel.looking.background.AccountResolverFactory;
import com.ixsavel.looking.background.MessageSenderFactory;
import com.ixsavel.looking.background.JobFactory;
import com.ixsavel.looking.background.MessageListenerService;
import com.ixsavel.looking.background.ServiceEventHandlerImpl;
import com.ixsavel.looking.background.ServiceInjector;
import com.ixsavel.looking.background.ServiceModule;
import com.ixsavel.looking.background.reply.AccountResolver;
import com.ixsavel.looking.background.reply.AccountsMessageHandler;
import com.ixsavel.looking.background.reply.HomeTimelineHandler;
import com.ixsavel.looking.background.reply.LikeReplyHandler;
import com.ixsavel.looking.background.reply.ListsRequestHandler;
import com.ixsavel.looking.background.reply.MentionsReplyHandler;
import com.ixsavel.looking.background.reply.MessageHandler;
import com.ixsavel.looking.background.reply.PhotoReplyHandler;
import com.ixsavel.looking.background.reply.PocketMessageHandler;
import com.ixsavel.looking.background.reply.ProfileIconHandler;
import com.ixsavel.looking.background.reply.RetweetHandler;
import com.ixsavel.looking.background.reply.TimelineHandler;
import com.ixsavel.looking.background.reply.TweetPostHandler;
import com.ixsavel.looking.background.reply.WarmupRequestHandler;
import com.ixsavel.looking.common.AppContract;
import com.ixsavel.looking.common.config.BuildInfo;
import com.ixsavel.looking.common.build.BuildInfoModule;
import com.ixsavel.looking.common.router.AccountsRouterModule;
import com.ixsavel.looking.common.scheduler.SchedulerModule;
import com.ixsavel.looking.di.NetworkModule;
import com.ixsavel.looking.di.TwitterCoreFactory;
import com.ixsavel.looking.di.TwitterAuthFactory;
import com.ixsavel.looking.di.TwitterConfigFactory;
import com.ixsavel.looking.di.SessionManagerFactory;
import com.ixsavel.looking.di.data.ApiClientProviderFactory;
import com.ixsavel.looking.di.data.GsonModule;
import com.ixsavel.looking.di.data.InterceptorFactory;
import com.ixsavel.looking.di.data.HttpFetcherModule;
import com.ixsavel.looking.di.data.ImageClientSetupFactory;
import com.ixsavel.looking.di.data.PocketModule;
import com.ixsavel.looking.di.data.ImageClientFactory;
import com.ixsavel.looking.di.data.RetrofitModule;
import com.ixsavel.looking.di.data.OkHttpClientFactory;
import com.ixsavel.looking.di.data.SharedPreferencesFactory;
import com.ixsavel.looking.di.pocket.PocketRepository;
import com.ixsavel.looking.di.pocket.PocketRepositoryFactory;
import com.ixsavel.looking.di.preferences.AccountStore;
import com.ixsavel.looking.di.preferences.GsonPreferencesFactory;
import com.ixsavel.looking.twitter.TweetCountPreferenceFactory;
import com.ixsavel.looking.twitter.TweetMapperFactory;
import com.ixsavel.looking.twitter.TwitterRepository;
import com.ixsavel.looking.twitter.TwitterRepositoryFactory;
import com.ixsavel.looking.launch.LaunchActivity;
import com.ixsavel.looking.launch.LaunchActivityInjector;
import com.ixsavel.looking.launch.LaunchPresenterImpl;
import com.ixsavel.looking.login.LoginActionHandler;
import com.ixsavel.looking.login.LoginActivity;
import com.ixsavel.looking.login.LoginActivityInjector;
import com.ixsavel.looking.login.LoginContract;
import com.ixsavel.looking.login.LoginNavigatorFactory;
import com.ixsavel.looking.login.LoginModule;
import com.ixsavel.looking.login.LoginPresenter;
import com.ixsavel.looking.settings.AccountsFragmentModule;
import com.ixsavel.looking.settings.MainFragmentModule;
import com.ixsavel.looking.settings.SettingsActivity;
import com.ixsavel.looking.settings.SettingsActivityInjector;
import com.ixsavel.looking.settings.SettingsContract;
import com.ixsavel.looking.settings.SettingsPresenter;
import com.ixsavel.looking.settings.accounts.AccountsFragment;
import com.ixsavel.looking.settings.accounts.AccountsFragmentInjector;
import com.ixsavel.looking.settings.accounts.AccountsPresenterImpl;
import com.ixsavel.looking.settings.accounts.DialogViewModelFactory;
import com.ixsavel.looking.settings.accounts.LogOutViewModelProvider;
import com.ixsavel.looking.settings.main.PocketOAuthContract;
import com.ixsavel.looking.settings.main.PocketOAuthViewModelFactory;
import com.ixsavel.looking.settings.main.PocketOAuthViewModelImpl;
import com.ixsavel.looking.settings.main.PocketOAuthViewModelImplFactory;
import com.ixsavel.looking.settings.main.PocketRedirectUriFactory;
import com.ixsavel.looking.settings.main.SettingsMainFragment;
import com.ixsavel.looking.settings.main.SettingsMainInjector;
import com.ixsavel.looking.settings.main.SettingsMainModule;
import com.ixsavel.looking.settings.main.SettingsMainPresenter;
import com.ixsavel.looking.shared.arch.lifecycle.DialogViewModel;
import com.ixsavel.looking.shared.arch.viewmodel.ViewModelFactory;
import com.ixsavel.looking.shared.entity.encoder.MessageEncoder;
import com.ixsavel.looking.shared.entity.encoder.MessageEncoderModule;
import com.ixsavel.shared.api.http.HttpFetcher;
import com.ixsavel.shared.api.pocket.Pocket;
import com.google.gson.Gson;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import kotlin.coroutines.experimental.CoroutineContext;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

// Dagger component that wires up the application's object graph.
public final class LookingAppComponent implements ApplicationComponent {

    /**
     * Each of these four providers returns a new subcomponent builder on every get(), so each
     * injected activity or service gets a subcomponent of its own; they reach the dispatchers
     * through the injector factory maps below.
     */
    private Provider<LaunchActivityModule.LaunchActivitySubcomponent.Builder>
            launchActivityComponentBuilderProvider;

    private Provider<LoginActivityModule.LoginActivitySubcomponent.Builder>
            loginActivityComponentBuilderProvider;

    private Provider<SettingsActivityModule.SettingsActivitySubcomponent.Builder>
            settingsActivityComponentBuilderProvider;

    private Provider<MessageListenerServiceModule.MessageListenerServiceSubcomponent.Builder>
            messageListenerServiceComponentBuilderProvider;

    /**
     * Kept after construction because the unscoped getters (logging, application, Twitter auth and
     * config, app info) read it on every call.
     */
    private ApplicationComponent.AppModule appModule;

    /**
     * The seed application, read directly by getApplication; lookingApplicationProvider wraps this
     * same object for the provider graph.
     */
    private LookingApplication lookingApplication;

    /**
     * Read only by getTwitterAuth and getTwitterConfig; initialize takes the module from the
     * builder instead.
     */
    private NetworkModule networkModule;

    /**
     * Not wrapped in DoubleCheck; it is passed both to sessionManagerFactory and to
     * twitterRepositoryFactory.
     */
    private TwitterCoreFactory twitterCoreFactory;

    private SessionManagerFactory sessionManagerFactory;

    /**
     * Built from appModule; its only consumer is the interceptor factory.
     */
    private FlagFactory showContentsFactory;

    private Provider<Interceptor> interceptorProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Cached; fetched once during application injection and also fed to twitterRepositoryFactory.
     */
    private Provider<TwitterRepository.ApiClientProvider> apiClientProviderProvider;

    private Provider<LookingApplication> lookingApplicationProvider;

    /**
     * Unscoped factory that contextProvider reads to obtain the Application from the seed.
     */
    private ApplicationFactory applicationProvider;

    /**
     * Unscoped context source for the image client setup, the shared preferences, the tweet count
     * preference, the Pocket module and the service message sender factory.
     */
    private ContextFactory contextProvider;

    private Provider<AppContract.Scheduler> schedulerProvider;

    private ImageClientSetupFactory imageClientSetupFactory;

    /**
     * Cached image client; httpFetcherProvider is built on top of it.
     */
    private Provider<OkHttpClient> imageClientProvider;

    /**
     * Cached fetcher; TwitterRepository receives it through twitterRepositoryFactory.
     */
    private Provider<HttpFetcher> httpFetcherProvider;

    private SharedPreferencesFactory sharedPreferencesFactory;

    private Provider<Gson> gsonProvider;

    private GsonPreferencesFactory gsonPreferencesFactory;

    /**
     * Cached, so the Twitter and Pocket repositories read and write the same account store object.
     */
    private Provider<AccountStore> accountStoreProvider;

    private TweetCountPreferenceFactory tweetCountPreferenceFactory;

    /**
     * Cached tweet count source built from the context and shared preferences.
     */
    private Provider<TwitterRepository.TweetCountProvider> tweetCountProvider;

    private Provider<TwitterRepository.TweetMapper> tweetMapperProvider;

    private TwitterRepositoryFactory twitterRepositoryFactory;

    /**
     * The single repository shared by the application's Lazy, the launch, login and accounts
     * presenters, the service's account resolver and its Twitter handlers.
     */
    private Provider<TwitterRepository> twitterRepositoryProvider;

    private Provider<Pocket> pocketProvider;

    private PocketRepositoryFactory pocketRepositoryFactory;

    /**
     * Cached; shared by the settings main presenter, the Pocket OAuth view model factory and the
     * Pocket message handler.
     */
    private Provider<PocketRepository> pocketRepositoryProvider;

    /**
     * Cached, so the accounts fragment and its presenter receive the same router.
     */
    private Provider<AppContract.AccountsRouter> accountsRouterProvider;

    /**
     * Cached build info, read only by the warmup handler.
     */
    private Provider<BuildInfo> buildInfoProvider;

    /**
     * Private, so instances come only from LookingAppComponentBuilder.build, which has already
     * checked the seed and defaulted the modules.
     */
    private LookingAppComponent(LookingAppComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * Callers must pass the application to seedInstance before build(), which otherwise throws
     * IllegalStateException.
     */
    public static ApplicationComponent.Builder builder() {
        return new LookingAppComponentBuilder();
    }

    /**
     * Creates a new dispatcher over the three-entry activity map on each call;
     * injectLookingApplication calls it once per injection.
     */
    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getActivityInjectorFactories());
    }

    /**
     * Same as above for services, over a map whose single entry is MessageListenerService.
     */
    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getServiceInjectorFactories());
    }

    /**
     * The subcomponent builder providers need no state and come first; the rest follow dependency
     * order, each field assigned before any later create call takes it as an argument, because the
     * factories receive the field's value at that moment.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final LookingAppComponentBuilder builder) {
        this.launchActivityComponentBuilderProvider =
                new Provider<LaunchActivityModule.LaunchActivitySubcomponent.Builder>() {
                    @Override
                    public LaunchActivityModule.LaunchActivitySubcomponent.Builder get() {
                        return new LaunchActivityComponentBuilder();
                    }
                };
        this.loginActivityComponentBuilderProvider =
                new Provider<LoginActivityModule.LoginActivitySubcomponent.Builder>() {
                    @Override
                    public LoginActivityModule.LoginActivitySubcomponent.Builder get() {
                        return new LoginActivityComponentBuilder();
                    }
                };
        this.settingsActivityComponentBuilderProvider =
                new Provider<SettingsActivityModule.SettingsActivitySubcomponent.Builder>() {
                    @Override
                    public SettingsActivityModule.SettingsActivitySubcomponent.Builder get() {
                        return new SettingsActivityComponentBuilder();
                    }
                };
        this.messageListenerServiceComponentBuilderProvider =
                new Provider<MessageListenerServiceModule.MessageListenerServiceSubcomponent.Builder>() {
                    @Override
                    public MessageListenerServiceModule.MessageListenerServiceSubcomponent.Builder get() {
                        return new MessageListenerServiceComponentBuilder();
                    }
                };
        // Copies the modules and the seed so the unscoped getters can reach them after
        // construction; the builder itself is not kept.
        this.appModule = builder.appModule;
        this.networkModule = builder.networkModule;
        this.lookingApplication = builder.seedInstance;
        // Neither the Twitter core factory nor the session manager factory built on it is scoped
        // here.
        this.twitterCoreFactory =
                TwitterCoreFactory.create(builder.networkModule);
        this.sessionManagerFactory =
                SessionManagerFactory.create(builder.networkModule, twitterCoreFactory);
        // Flag derived from appModule for the interceptor factory; it is not cached.
        this.showContentsFactory = FlagFactory.create(builder.appModule);
        // A single interceptor is built from the flag factory. It backs the shared HTTP client
        // below and everything derived from it.
        this.interceptorProvider =
                DoubleCheck.provider(
                        InterceptorFactory.create(builder.retrofitModule, showContentsFactory));
        // The shared HTTP client is reused by the API clients, the image client and the Pocket
        // module, so it must be assigned before all of them.
        this.okHttpClientProvider =
                DoubleCheck.provider(
                        OkHttpClientFactory.create(
                                builder.retrofitModule, interceptorProvider));
        // Cached API client provider built on the shared HTTP client.
        this.apiClientProviderProvider =
                DoubleCheck.provider(
                        ApiClientProviderFactory.create(
                                builder.retrofitModule, okHttpClientProvider));
        // Returns the same seed application on every get(); it starts the chain that yields the
        // Application and then the Context.
        this.lookingApplicationProvider = dagger.internal.InstanceFactory.create(builder.seedInstance);
        this.applicationProvider =
                ApplicationFactory.create(builder.appModule, lookingApplicationProvider);
        this.contextProvider =
                ContextFactory.create(
                        builder.appModule, applicationProvider);
        // One scheduler for the whole component, passed to imageClientSetupFactory.
        this.schedulerProvider = DoubleCheck.provider(SchedulerModule.create());
        // Unscoped, but it is only read through imageClientProvider, which caches its
        // first result.
        this.imageClientSetupFactory =
                ImageClientSetupFactory.create(
                        builder.retrofitModule,
                        contextProvider,
                        schedulerProvider);
        // Derived from the shared HTTP client, so it has to follow it.
        this.imageClientProvider =
                DoubleCheck.provider(
                        ImageClientFactory.create(
                                builder.retrofitModule,
                                okHttpClientProvider,
                                imageClientSetupFactory));

        // HTTP fetches are built on the image client rather than the API client, so they share its
        // setup and, through it, the shared HTTP client.
        this.httpFetcherProvider =
                DoubleCheck.provider(
                        HttpFetcherModule.create(
                                builder.retrofitModule, imageClientProvider));

        // Unscoped factory feeding two scoped providers, the account store and the tweet count.
        this.sharedPreferencesFactory =
                SharedPreferencesFactory.create(builder.retrofitModule, contextProvider);
        // Cached Gson shared by the account store preferences, the Pocket module and each message
        // listener service's encoder.
        this.gsonProvider =
                DoubleCheck.provider(GsonModule.create(builder.retrofitModule));
        this.gsonPreferencesFactory =
                GsonPreferencesFactory.create(sharedPreferencesFactory, gsonProvider);
        // GsonPreferencesFactory is unscoped; wrapping it here makes the account store a single
        // object.
        this.accountStoreProvider = DoubleCheck.provider(gsonPreferencesFactory);

        // Combines the context with the unscoped shared preferences factory; tweetCountProvider
        // below caches its result.
        this.tweetCountPreferenceFactory =
                TweetCountPreferenceFactory.create(
                        contextProvider, sharedPreferencesFactory);
        this.tweetCountProvider =
                DoubleCheck.provider(tweetCountPreferenceFactory);
        // Cached mapper; its factory takes no inputs.
        this.tweetMapperProvider =
                DoubleCheck.provider(TweetMapperFactory.create());
        // Combines seven inputs; the core and session manager come from the unscoped factories
        // directly, so the repository's requests for them are separate from the Lazy values handed
        // to the application.
        this.twitterRepositoryFactory =
                TwitterRepositoryFactory.create(
                        twitterCoreFactory,
                        sessionManagerFactory,
                        apiClientProviderProvider,
                        httpFetcherProvider,
                        accountStoreProvider,
                        tweetCountProvider,
                        tweetMapperProvider);
        // Caches the repository, so every consumer below that needs Twitter data receives the same
        // object.
        this.twitterRepositoryProvider =
                DoubleCheck.provider(twitterRepositoryFactory);
        // Cached Pocket client over the shared HTTP client and Gson, plus the context and the
        // Retrofit module.
        this.pocketProvider =
                DoubleCheck.provider(
                        PocketModule.create(
                                builder.retrofitModule,
                                contextProvider,
                                okHttpClientProvider,
                                gsonProvider));
        // Reads the same cached account store as the Twitter repository.
        this.pocketRepositoryFactory =
                PocketRepositoryFactory.create(pocketProvider, accountStoreProvider);

        this.pocketRepositoryProvider = DoubleCheck.provider(pocketRepositoryFactory);
        // Router and build info factories take no module inputs; both are cached for the
        // component's lifetime.
        this.accountsRouterProvider =
                DoubleCheck.provider(AccountsRouterModule.create());
        this.buildInfoProvider =
                DoubleCheck.provider(BuildInfoModule.create());
    }

    /**
     * Delegates to injectLookingApplication; the dependencies it supplies were built around the
     * seed given to the builder, not around this argument.
     */
    @Override
    public void inject(LookingApplication instance) {
        injectLookingApplication(instance);
    }

    /**
     * Activity and service dispatchers are set first, then logging, then Twitter. The Lazy
     * arguments delay building Twitter Kit's core, its session manager and the repository until
     * the application calls get(). The API client provider is fetched eagerly, which builds the
     * HTTP client at this point.
     */
    @SuppressWarnings("unchecked")
    private LookingApplication injectLookingApplication(LookingApplication instance) {
        ApplicationInjector.injectActivityInjector(
                instance, getDispatchingAndroidInjectorOfActivity());
        ApplicationInjector.injectServiceInjector(
                instance, getDispatchingAndroidInjectorOfService());
        ApplicationInjector.injectLogging(instance, getLogging());
        // twitterRepositoryProvider is already cached, so this Lazy yields the same repository the
        // subcomponents receive, while the core and session manager Lazy values each cache only
        // their own first result.
        ApplicationInjector.injectTwitter(
                instance,
                getTwitterConfig(),
                DoubleCheck.lazy(twitterCoreFactory),
                DoubleCheck.lazy(sessionManagerFactory),
                DoubleCheck.lazy(twitterRepositoryProvider),
                apiClientProviderProvider.get());
        return instance;
    }

    /**
     * Builds a new three-entry map on each call; the raw casts let the typed builder providers fit
     * the map's wildcard value type.
     */
    @SuppressWarnings("unchecked")
    private Map<
                    Class<? extends Activity>,
                    Provider<AndroidInjector.Factory<? extends Activity>>>
            getActivityInjectorFactories() {
        return MapBuilder
                .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
                        newMapBuilder(3)
                        .put(LaunchActivity.class, (Provider) launchActivityComponentBuilderProvider)
                        .put(LoginActivity.class, (Provider) loginActivityComponentBuilderProvider)
                        .put(
                                SettingsActivity.class,
                                (Provider) settingsActivityComponentBuilderProvider)
                        .build();
    }

    /**
     * Collections.singletonMap returns an immutable one-entry map; no other service class has a
     * factory here.
     */
    @SuppressWarnings("unchecked")
    private Map<
                    Class<? extends Service>,
                    Provider<AndroidInjector.Factory<? extends Service>>>
            getServiceInjectorFactories() {
        return Collections
                .<Class<? extends Service>,
                        Provider<AndroidInjector.Factory<? extends Service>>>singletonMap(
                        MessageListenerService.class,
                        (Provider) messageListenerServiceComponentBuilderProvider);
    }

    /**
     * Asks LoggingFactory for a tree using appModule's debug flag; a fresh call each time, made
     * once per application injection.
     */
    private timber.log.Timber.Tree getLogging() {
        return LoggingFactory.provideLogging(appModule, appModule.isDebugEnabled());
    }

    /**
     * Unscoped: runs the seed application through ApplicationFactory on every call.
     */
    private Application getApplication() {
        return ApplicationFactory.provideApplication(appModule, lookingApplication);
    }

    /**
     * Used by getTwitterConfig and by the main settings fragment's redirect URI; each call reruns
     * both the application and context factories.
     */
    private Context getContext() {
        return ContextFactory.provideContext(appModule, getApplication());
    }

    private TwitterAuthConfig getTwitterAuth() {
        return TwitterAuthFactory.provideTwitterAuth(networkModule, appModule.isDebugEnabled());
    }

    /**
     * Built fresh on each call from the network module, the application context, the auth config
     * and the debug flag; only injectLookingApplication calls it.
     */
    private TwitterConfig getTwitterConfig() {
        return TwitterConfigFactory.provideTwitterConfig(
                networkModule, getContext(), getTwitterAuth(), appModule.isDebugEnabled());
    }

    /**
     * Needs nothing but the launch activity; no module is defaulted.
     */
    private final class LaunchActivityComponentBuilder extends LaunchActivityModule.LaunchActivitySubcomponent.Builder {

        private LaunchActivity seedInstance;

        @Override
        public LaunchActivityModule.LaunchActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(LaunchActivity.class.getCanonicalName() + " must be set");
            }
            return new LaunchActivityComponentImpl(this);
        }

        @Override
        public void seedInstance(LaunchActivity instance) {
            // checkNotNull throws NullPointerException on a null activity at once, so build's
            // IllegalStateException covers only the case where seedInstance was never called.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inner class, so its presenter reaches the outer component's cached repository.
     */
    private final class LaunchActivityComponentImpl implements LaunchActivityModule.LaunchActivitySubcomponent {

        private LaunchActivity seedInstance;

        private LaunchActivityComponentImpl(LaunchActivityComponentBuilder builder) {
            initialize(builder);
        }

        /**
         * A new presenter on each call, over the activity and the shared TwitterRepository.
         */
        private LaunchPresenterImpl getLaunchPresenterImpl() {
            return new LaunchPresenterImpl(seedInstance, twitterRepositoryProvider.get());
        }

        @SuppressWarnings("unchecked")
        private void initialize(final LaunchActivityComponentBuilder builder) {
            this.seedInstance = builder.seedInstance;
        }

        @Override
        public void inject(LaunchActivity instance) {
            injectLaunchActivity(instance);
        }

        @SuppressWarnings("unchecked")
        private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
            LaunchActivityInjector.injectLaunchActivity(instance, getLaunchPresenterImpl());
            return instance;
        }
    }

    /**
     * Unlike the launch builder, it also holds a LoginModule, which build() creates when unset.
     */
    private final class LoginActivityComponentBuilder extends LoginActivityModule.LoginActivitySubcomponent.Builder {

        private LoginModule loginModule;

        private LoginActivity seedInstance;

        @Override
        public LoginActivityModule.LoginActivitySubcomponent build() {
            // Defaulting happens before the seed check, but the seed check still throws when the
            // activity is absent.
            if (loginModule == null) {
                this.loginModule = new LoginModule();
            }
            if (seedInstance == null) {
                throw new IllegalStateException(
                        LoginActivity.class.getCanonicalName() + " must be set");
            }
            return new LoginActivityComponentImpl(this);
        }

        @Override
        public void seedInstance(LoginActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    private final class LoginActivityComponentImpl implements LoginActivityModule.LoginActivitySubcomponent {

        private LoginActivity seedInstance;

        private LoginModule loginModule;

        private LoginActivityComponentImpl(LoginActivityComponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Derived from the login module and the activity on every call; nothing caches it.
         */
        private LoginContract.Navigator getNavigator() {
            return LoginNavigatorFactory.provideNavigator(loginModule, seedInstance);
        }

        /**
         * The activity fills the first two constructor parameters; each call builds a new
         * presenter with a new navigator.
         */
        private LoginPresenter getLoginPresenter() {
            return new LoginPresenter(
                    seedInstance, seedInstance, getNavigator(), twitterRepositoryProvider.get());
        }

        /**
         * Wraps a presenter from its own getLoginPresenter call.
         */
        private LoginActionHandler getLoginActionHandler() {
            return new LoginActionHandler(getLoginPresenter());
        }

        @SuppressWarnings("unchecked")
        private void initialize(final LoginActivityComponentBuilder builder) {
            this.seedInstance = builder.seedInstance;
            this.loginModule = builder.loginModule;
        }

        @Override
        public void inject(LoginActivity instance) {
            injectLoginActivity(instance);
        }

        @SuppressWarnings("unchecked")
        private LoginActivity injectLoginActivity(LoginActivity instance) {
            // The handler injected next holds a second LoginPresenter built inside
            // getLoginActionHandler, a separate object from the one passed here.
            LoginActivityInjector.injectPresenter(instance, getLoginPresenter());
            LoginActivityInjector.injectCallback(instance, getLoginActionHandler());
            return instance;
        }
    }

    /**
     * Requires only the settings activity; no module is defaulted.
     */
    private final class SettingsActivityComponentBuilder
            extends SettingsActivityModule.SettingsActivitySubcomponent.Builder {

        private SettingsActivity seedInstance;

        @Override
        public SettingsActivityModule.SettingsActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(
                        SettingsActivity.class.getCanonicalName() + " must be set");
            }
            return new SettingsActivityComponentImpl(this);
        }

        @Override
        public void seedInstance(SettingsActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Owns the fragment subcomponent builder providers and the dialog provider; the fragment
     * components are inner classes of this one, so they reach this activity's dialog as well as
     * the app-wide providers.
     */
    private final class SettingsActivityComponentImpl implements SettingsActivityModule.SettingsActivitySubcomponent {

        private Provider<MainFragmentModule.MainFragmentSubcomponent.Builder> mainFragmentComponentBuilderProvider;

        private Provider<AccountsFragmentModule.AccountsFragmentSubcomponent.Builder>
                accountsFragmentComponentBuilderProvider;

        private Provider<SettingsActivity> provideSettingsActivityProvider;

        private Provider<SettingsContract.SettingsDialog> settingsDialogProvider;

        private SettingsActivityComponentImpl(SettingsActivityComponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Two entries, the main settings fragment and the accounts fragment, each mapped to a
         * provider of new builders.
         */
        @SuppressWarnings("unchecked")
        private Map<
                Class<? extends Fragment>,
                Provider<AndroidInjector.Factory<? extends Fragment>>>
        getFragmentInjectorFactories() {
            return MapBuilder
                    .<Class<? extends Fragment>,
                            Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(2)
                    .put(SettingsMainFragment.class, (Provider) mainFragmentComponentBuilderProvider)
                    .put(
                            AccountsFragment.class,
                            (Provider) accountsFragmentComponentBuilderProvider)
                    .build();
        }

        /**
         * New dispatcher per call; injectSettingsActivity calls it once per activity injection.
         */
        private DispatchingAndroidInjector<Fragment>
        getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    getFragmentInjectorFactories());
        }

        /**
         * The presenter receives the activity itself as its dialog.
         */
        private SettingsPresenter getSettingsPresenter() {
            return new SettingsPresenter(settingsDialogProvider.get());
        }

        @SuppressWarnings("unchecked")
        private void initialize(final SettingsActivityComponentBuilder builder) {
            // Like the outer builder providers, these return a new fragment builder on each get().
            this.mainFragmentComponentBuilderProvider =
                    new Provider<MainFragmentModule.MainFragmentSubcomponent.Builder>() {
                        @Override
                        public MainFragmentModule.MainFragmentSubcomponent.Builder get() {
                            return new MainFragmentComponentBuilder();
                        }
                    };
            this.accountsFragmentComponentBuilderProvider =
                    new Provider<AccountsFragmentModule.AccountsFragmentSubcomponent.Builder>() {
                        @Override
                        public AccountsFragmentModule.AccountsFragmentSubcomponent.Builder get() {
                            return new AccountsFragmentComponentBuilder();
                        }
                    };
            // Returns the seed activity each time; settingsDialogProvider below reaches it through
            // a raw cast.
            this.provideSettingsActivityProvider =
                    dagger.internal.InstanceFactory.create(builder.seedInstance);
            // The settings activity itself serves as the settings dialog.
            this.settingsDialogProvider =
                    (Provider) DoubleCheck.provider(provideSettingsActivityProvider);
        }

        @Override
        public void inject(SettingsActivity instance) {
            injectSettingsActivity(instance);
        }

        @SuppressWarnings("unchecked")
        private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
            // Each settings activity gets its own fragment dispatcher, so fragments injected
            // through it land in this activity's component.
            SettingsActivityInjector.injectFragmentInjector(
                    instance, getDispatchingAndroidInjectorOfFragment());
            SettingsActivityInjector.injectPresenter(instance, getSettingsPresenter());
            return instance;
        }

        /**
         * Builds the accounts screen from the fragment, the enclosing activity's dialog and the
         * app-wide router and repository.
         */
        private final class AccountsFragmentComponentImpl
                implements AccountsFragmentModule.AccountsFragmentSubcomponent {

            private AccountsFragment seedInstance;

            private LogOutViewModelProvider logOutViewModelProvider;

            private AccountsFragmentComponentImpl(AccountsFragmentComponentBuilder builder) {
                initialize(builder);
            }

            /**
             * New presenter per call; settingsDialogProvider returns the enclosing settings
             * activity.
             */
            private AccountsPresenterImpl getAccountsPresenterImpl() {
                return new AccountsPresenterImpl(
                        seedInstance,
                        settingsDialogProvider.get(),
                        accountsRouterProvider.get(),
                        twitterRepositoryProvider.get());
            }

            /**
             * The dialog view model is obtained from LogOutViewModelProvider using this fragment.
             */
            private DialogViewModel getDialogViewModel() {
                return DialogViewModelFactory.provideDialogViewModel(logOutViewModelProvider, seedInstance);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final AccountsFragmentComponentBuilder builder) {
                // The builder has already defaulted the provider, so after build() it is never
                // null here.
                this.seedInstance = builder.seedInstance;
                this.logOutViewModelProvider = builder.logOutViewModelProvider;
            }

            @Override
            public void inject(AccountsFragment instance) {
                injectAccountsFragment(instance);
            }

            @SuppressWarnings("unchecked")
            private AccountsFragment injectAccountsFragment(AccountsFragment instance) {
                // accountsRouterProvider is cached, so the router injected here and the one inside
                // the presenter are the same object.
                AccountsFragmentInjector.injectRouter(instance, accountsRouterProvider.get());
                AccountsFragmentInjector.injectPresenter(instance, getAccountsPresenterImpl());
                AccountsFragmentInjector.injectViewModel(instance, getDialogViewModel());
                return instance;
            }
        }

        /**
         * Defaults LogOutViewModelProvider when absent and requires the fragment seed.
         */
        private final class AccountsFragmentComponentBuilder
                extends AccountsFragmentModule.AccountsFragmentSubcomponent.Builder {

            private LogOutViewModelProvider logOutViewModelProvider;

            private AccountsFragment seedInstance;

            @Override
            public AccountsFragmentModule.AccountsFragmentSubcomponent build() {
                if (logOutViewModelProvider == null) {
                    this.logOutViewModelProvider = new LogOutViewModelProvider();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(
                            AccountsFragment.class.getCanonicalName() + " must be set");
                }
                return new AccountsFragmentComponentImpl(this);
            }

            @Override
            public void seedInstance(AccountsFragment instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        /**
         * Builds the main settings screen, routing the Pocket OAuth view model through a
         * ViewModelFactory.
         */
        private final class MainFragmentComponentImpl implements MainFragmentModule.MainFragmentSubcomponent {

            private SettingsMainFragment seedInstance;

            private SettingsMainModule settingsMainModule;

            /**
             * Unscoped factory for the Pocket OAuth view model implementation, fed with the cached
             * Pocket repository.
             */
            private PocketOAuthViewModelImplFactory pocketOAuthViewModelImplFactory;

            private MainFragmentComponentImpl(MainFragmentComponentBuilder builder) {
                initialize(builder);
            }

            /**
             * Maps PocketOAuthViewModelImpl to its factory; the raw cast fits the factory into
             * Provider<ViewModel>.
             */
            @SuppressWarnings("unchecked")
            private Map<Class<? extends ViewModel>, Provider<ViewModel>>
            getViewModelProviders() {
                return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
                        PocketOAuthViewModelImpl.class,
                        (Provider) pocketOAuthViewModelImplFactory);
            }

            /**
             * A new ViewModelFactory on each call, over a new one-entry map.
             */
            private ViewModelFactory getViewModelFactory() {
                return new ViewModelFactory(getViewModelProviders());
            }

            /**
             * Resolved through the settings main module from this fragment and the factory above.
             */
            private PocketOAuthContract.PocketOAuthViewModel getPocketOAuthViewModel() {
                return PocketOAuthViewModelFactory.provideViewModel(
                        settingsMainModule, seedInstance, getViewModelFactory());
            }

            /**
             * Uses the outer getContext(), which reruns the application and context factories.
             */
            private Uri getRedirectUri() {
                return PocketRedirectUriFactory.provideRedirectUri(settingsMainModule, getContext());
            }

            /**
             * Collects six inputs: the fragment, the enclosing activity as dialog, the Pocket view
             * model, the cached Pocket repository, the redirect URI and app info from appModule;
             * each call rebuilds every unscoped one.
             */
            private SettingsMainPresenter getSettingsMainPresenter() {
                return new SettingsMainPresenter(
                        seedInstance,
                        settingsDialogProvider.get(),
                        getPocketOAuthViewModel(),
                        pocketRepositoryProvider.get(),
                        getRedirectUri(),
                        AppInfoFactory.provideAppInfo(appModule));
            }

            @SuppressWarnings("unchecked")
            private void initialize(final MainFragmentComponentBuilder builder) {
                this.seedInstance = builder.seedInstance;
                this.settingsMainModule = builder.settingsMainModule;
                // Created once per fragment component, after the seed and module are copied.
                this.pocketOAuthViewModelImplFactory =
                        PocketOAuthViewModelImplFactory.create(pocketRepositoryProvider);
            }

            @Override
            public void inject(SettingsMainFragment instance) {
                injectSettingsMainFragment(instance);
            }

            @SuppressWarnings("unchecked")
            private SettingsMainFragment injectSettingsMainFragment(SettingsMainFragment instance) {
                SettingsMainInjector.injectPresenter(instance, getSettingsMainPresenter());
                return instance;
            }
        }

        private final class MainFragmentComponentBuilder extends MainFragmentModule.MainFragmentSubcomponent.Builder {

            private SettingsMainModule settingsMainModule;

            private SettingsMainFragment seedInstance;

            @Override
            public MainFragmentModule.MainFragmentSubcomponent build() {
                // Defaulted when unset, as LoginModule is in the login builder.
                if (settingsMainModule == null) {
                    this.settingsMainModule = new SettingsMainModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(
                            SettingsMainFragment.class.getCanonicalName() + " must be set");
                }
                return new MainFragmentComponentImpl(this);
            }

            @Override
            public void seedInstance(SettingsMainFragment instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }
    }

    /**
     * Defaults ServiceModule when unset and requires the service instance.
     */
    private final class MessageListenerServiceComponentBuilder
            extends MessageListenerServiceModule.MessageListenerServiceSubcomponent.Builder {

        private ServiceModule serviceModule;

        private MessageListenerService seedInstance;

        @Override
        public MessageListenerServiceModule.MessageListenerServiceSubcomponent build() {
            if (serviceModule == null) {
                this.serviceModule = new ServiceModule();
            }
            if (seedInstance == null) {
                throw new IllegalStateException(
                        MessageListenerService.class.getCanonicalName() + " must be set");
            }
            return new MessageListenerServiceComponentImpl(this);
        }

        @Override
        public void seedInstance(MessageListenerService instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Holds providers cached per service component: coroutine context, message encoder and account
     * resolver, so a new service component gets new ones while the Twitter and Pocket repositories
     * stay app-wide.
     */
    private final class MessageListenerServiceComponentImpl
            implements MessageListenerServiceModule.MessageListenerServiceSubcomponent {

        private ServiceModule serviceModule;

        private Provider<CoroutineContext> coroutineContextProvider;

        private MessageEncoderModule messageEncoderFactory;

        private Provider<MessageEncoder> messageEncoderProvider;

        private Provider<AccountResolver> accountResolverProvider;

        /**
         * Unscoped; handed to the event handler as a provider instead of being resolved here.
         */
        private MessageSenderFactory messageSenderFactory;

        private MessageListenerServiceComponentImpl(MessageListenerServiceComponentBuilder builder) {
            initialize(builder);
        }

        /**
         * The only handler that depends on build info.
         */
        private WarmupRequestHandler createWarmupRequestHandler() {
            return new WarmupRequestHandler(buildInfoProvider.get());
        }

        /**
         * This handler and the six after it take the same three cached inputs: encoder, Twitter
         * repository and account resolver.
         */
        private HomeTimelineHandler createHomeTimelineHandler() {
            return new HomeTimelineHandler(
                    messageEncoderProvider.get(),
                    twitterRepositoryProvider.get(),
                    accountResolverProvider.get());
        }

        private MentionsReplyHandler createMentionsReplyHandler() {
            return new MentionsReplyHandler(
                    messageEncoderProvider.get(),
                    twitterRepositoryProvider.get(),
                    accountResolverProvider.get());
        }

        private ListsRequestHandler createListsRequestHandler() {
            return new ListsRequestHandler(
                    messageEncoderProvider.get(),
                    twitterRepositoryProvider.get(),
                    accountResolverProvider.get());
        }

        private TimelineHandler createTimelineHandler() {
            return new TimelineHandler(
                    messageEncoderProvider.get(),
                    twitterRepositoryProvider.get(),
                    accountResolverProvider.get());
        }

        private TweetPostHandler createTweetPostHandler() {
            return new TweetPostHandler(
                    messageEncoderProvider.get(),
                    twitterRepositoryProvider.get(),
                    accountResolverProvider.get());
        }

        private RetweetHandler createRetweetHandler() {
            return new RetweetHandler(
                    messageEncoderProvider.get(),
                    twitterRepositoryProvider.get(),
                    accountResolverProvider.get());
        }

        private LikeReplyHandler createLikeReplyHandler() {
            return new LikeReplyHandler(
                    messageEncoderProvider.get(),
                    twitterRepositoryProvider.get(),
                    accountResolverProvider.get());
        }

        /**
         * Needs no account resolver, only the encoder and the Twitter repository.
         */
        private AccountsMessageHandler createAccountsMessageHandler() {
            return new AccountsMessageHandler(
                    messageEncoderProvider.get(), twitterRepositoryProvider.get());
        }

        /**
         * The only handler that uses the Pocket repository.
         */
        private PocketMessageHandler createPocketMessageHandler() {
            return new PocketMessageHandler(
                    messageEncoderProvider.get(), pocketRepositoryProvider.get());
        }

        /**
         * This and the photo handler take just the Twitter repository, with no encoder.
         */
        private ProfileIconHandler createProfileIconHandler() {
            return new ProfileIconHandler(twitterRepositoryProvider.get());
        }

        private PhotoReplyHandler createPhotoReplyHandler() {
            return new PhotoReplyHandler(twitterRepositoryProvider.get());
        }

        // Message handlers keyed by the path of the incoming message.
        private Map<String, MessageHandler> getMessageHandlers() {
            // Sized for its twelve entries; each call builds all twelve handlers anew, though they
            // share this component's cached dependencies.
            return MapBuilder.<String, MessageHandler>newMapBuilder(12)
                    .put("/looking/warmup", createWarmupRequestHandler())
                    .put("/looking/home/timeline", createHomeTimelineHandler())
                    .put("/looking/mentions/timeline", createMentionsReplyHandler())
                    .put("/looking/lists", createListsRequestHandler())
                    .put("/looking/list/timeline", createTimelineHandler())
                    .put("/looking/tweet/post", createTweetPostHandler())
                    .put("/looking/tweet/retweet", createRetweetHandler())
                    .put("/looking/tweet/like", createLikeReplyHandler())
                    .put("/looking/accounts", createAccountsMessageHandler())
                    .put("/looking/pocket/add", createPocketMessageHandler())
                    .put("/looking/account/icon", createProfileIconHandler())
                    .put("/looking/tweet/photo", createPhotoReplyHandler())
                    .build();
        }

        /**
         * Receives the cached coroutine context, a parent job from the service module, the handler
         * map and the message sender factory as a provider rather than a sender instance.
         */
        private ServiceEventHandlerImpl getServiceEventHandlerImpl() {
            return new ServiceEventHandlerImpl(
                    coroutineContextProvider.get(),
                    JobFactory.proxyProvideParentJob(serviceModule),
                    getMessageHandlers(),
                    messageSenderFactory);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final MessageListenerServiceComponentBuilder builder) {
            // Kept for getServiceEventHandlerImpl, which passes it to JobFactory for the parent
            // job.
            this.serviceModule = builder.serviceModule;
            // One coroutine context per service component.
            this.coroutineContextProvider =
                    DoubleCheck.provider(CoroutineContextFactory.create(builder.serviceModule));
            // The encoder uses the app-wide Gson and is cached per service component.
            this.messageEncoderFactory = MessageEncoderModule.create(gsonProvider);
            this.messageEncoderProvider = DoubleCheck.provider(messageEncoderFactory);
            // The account resolver sits on the app-wide Twitter repository and is cached per
            // service component.
            this.accountResolverProvider =
                    DoubleCheck.provider(
                            AccountResolverFactory.create(builder.serviceModule, twitterRepositoryProvider));
            this.messageSenderFactory =
                    MessageSenderFactory.create(builder.serviceModule, contextProvider);
        }

        @Override
        public void inject(MessageListenerService instance) {
            injectMessageListenerService(instance);
        }

        @SuppressWarnings("unchecked")
        private MessageListenerService injectMessageListenerService(
                MessageListenerService instance) {
            // Each service injection builds a new event handler together with a new handler map.
            ServiceInjector.injectEventHandler(instance, getServiceEventHandlerImpl());
            return instance;
        }
    }

    /**
     * Collects the seed application and the three modules that initialize reads.
     */
    private static final class LookingAppComponentBuilder extends ApplicationComponent.Builder {

        private ApplicationComponent.AppModule appModule;

        private NetworkModule networkModule;

        private RetrofitModule retrofitModule;

        private LookingApplication seedInstance;

        @Override
        public ApplicationComponent build() {
            // Unset modules are replaced with default instances; only the seed is mandatory.
            if (appModule == null) {
                this.appModule = new ApplicationComponent.AppModule();
            }
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (retrofitModule == null) {
                this.retrofitModule = new RetrofitModule();
            }
            // The seed is required because the Application and Context providers start from it.
            if (seedInstance == null) {
                throw new IllegalStateException(
                        LookingApplication.class.getCanonicalName() + " must be set");
            }
            return new LookingAppComponent(this);
        }

        @Override
        public void seedInstance(LookingApplication instance) {
            // Rejects null at once with NullPointerException, so build() sees a null seed only
            // when this was never called.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

}
