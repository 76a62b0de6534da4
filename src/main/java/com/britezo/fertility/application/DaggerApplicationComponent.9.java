package com.britezo.fertility.application;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import appcore.TimelineHelper;
import com.dordevan.babynickname.BabyNicknameFragment;
import com.dordevan.checklists.ChecklistPresenter;
import com.dordevan.checklists.ChecklistPresenterFactory;
import com.dordevan.checklists.ChecklistRouter;
import com.dordevan.checklists.di.ChecklistModule;
import com.dordevan.dlp.NewLogPageFragment;
import com.dordevan.helpshiftwrapper.HelpshiftWrapper;
import com.dordevan.pregnancy.ui.fragment.HealthcareInfoFragment;
import com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelinePresenter;
import com.dordevan.profile.mypartner.MyPartnerFragment;
import com.britezo.fertility.services.network.FertilityNetworkService;
import com.britezo.ovia.application.BaseApplicationConfig;
import com.britezo.ovia.services.fcm.OviaFirebaseMessagingService;
import com.britezo.ovia.timeline.mvp.TimelineModelCallback;
import com.britezo.ovia.timeline.ui.TimelineCellFactory;
import com.britezo.ovia.timeline.ui.TimelineCellStyler;
import com.britezo.ovia.timeline.util.InterstitialsController;
import com.britezo.ovia.timeline.util.InterstitialsListener;
import com.britezo.ovia.ui.fragment.MyQFragment;
import com.britezo.providerdirectory.datasource.di.ProviderDataSourceModule;
import common.SharedRepository;
import commonentries.DefaultEntryMapper;
import commonentries.FormattedEntryMapper;
import details.DetailsPresenter;
import details.DetailsView;
import entries.EntryPresenter;
import entries.EntryView;
import fcm.FirebaseMessagingServiceInjector;
import fertilitytimeline.FertilityEntryMapperModule;
import fertilitytimeline.FertilityTimelineAdapterFactory;
import fertilitytimeline.FertilityTimelineConfigModule;
import fertilitytimeline.FertilityTimelineModelFactory;
import fertilitytimeline.FertilityTimelinePresenterFactory;
import formatting.DefaultTextFormatter;
import interstitial.InterstitialsControllerProvider;
import interstitial.InterstitialsModule;
import no.s_2;
import overview.OverviewPresenter;
import pregnancydata.PregnancyDataManager;
import pregnancyentries.PregnancyEntryMapperModule;
import pregnancytimeline.PregnancyTimelineModule;
import providerdata.ProviderApi;
import providerdata.ProviderRepository;
import providerdata.ProviderRepositoryImpl;
import providerdetails.ProviderDetailsPresenter;
import providerdetails.ProviderDetailsPresenterFactory;
import providerdetailsui.ProviderDetailsView;
import providerlist.ProviderListFragment;
import providerlist.ProviderListPresenter;
import providerlist.ProviderListPresenterFactory;
import providerlist.ProviderListView;
import providerprofile.ProviderProfilePresenter;
import providerprofile.ProviderProfilePresenterFactory;
import providersearch.ProviderSearchPresenter;
import providersearch.ProviderSearchPresenterFactory;
import providersearch.ProviderSearchView;
import screens.ScreenView;
import timelinecards.TimelineCardAdapter;
import timelinecore.TimelineEntryMapper;
import timelinecore.TimelineEntryResolver;
import timelinecore.TimelineFormatter;
import timelinecore.TimelineSectionMapper;
import timelinecore.TimelineStrings;
import timelinerepo.TimelineRepository;
import timelinerepo.TimelineRepositoryFactory;
import timelinerepo.TimelineRepositoryHolder;
import timelineui.TimelineAdapterCallback;
import viewmodels.ViewModelModuleHolder;
import viewmodelservices.ViewModelServiceHolder;

public abstract class DaggerApplicationComponent {

    private static final class ServiceComponentImpl extends FertilityAppInjector {

        private final ApplicationComponentImpl appComponent;

        private final ServiceComponentImpl serviceComponentImpl = this;

        ServiceComponentImpl(ApplicationComponentImpl appComponentImpl, Service serviceParam) {
            this.appComponent = appComponentImpl;
        }

        private OviaFirebaseMessagingService injectOviaFirebaseMessagingService(
            OviaFirebaseMessagingService oviaFirebaseMessagingService) {
            // helpshiftWrapper is read from the application component on every injection, not
            // cached in this service component.
            FirebaseMessagingServiceInjector.injectHelpshiftWrapper(oviaFirebaseMessagingService, (HelpshiftWrapper) appComponent.helpshiftWrapper.get());
            return oviaFirebaseMessagingService;
        }

        @Override
        public void inject(OviaFirebaseMessagingService oviaFirebaseMessagingService) {
            // The returned instance from the helper is discarded. It is the same object that was
            // passed in.
            injectOviaFirebaseMessagingService(oviaFirebaseMessagingService);
        }
    }

    private static final class ActivityRetainedComponentImpl extends FertilityServiceContracts {

        private final ApplicationComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

        dl.e_2 binding2;

        ActivityRetainedComponentImpl(ApplicationComponentImpl appComponentImpl,
            al.g_2 retainedModuleParam) {
            this.appComponent = appComponentImpl;

            initialize(retainedModuleParam);

        }

        private void initialize(final al.g_2 retainedModuleParam) {
            // This runs after appComponent is assigned and after the activityRetainedComponentImpl
            // field initializer has run, so the provider gets both references non-null. Moving the
            // assignment below this call would hand it a null appComponent.
            this.binding2 = dl.b_2.c(new ActivityComponentProvider(appComponent, activityRetainedComponentImpl, 0));
        }

        @Override
        public yk.a_2 activityComponentBuilder() {
            // Each call returns a new builder. Nothing is cached between activity components.
            return new ActivityComponentBuilder(appComponent, activityRetainedComponentImpl);
        }

        @Override
        public uk.a_2 getViewModelFactory() {
            // The cast holds only while case 0 of ActivityComponentProvider returns a uk.a_2.
            // binding2 is built once in initialize and is read again on every call here.
            return (uk.a_2) binding2.get();
        }

        private static final class ActivityComponentProvider implements dl.e_2 {

            private final ApplicationComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final int caseIndex;

            ActivityComponentProvider(ApplicationComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl, int caseIndexParam) {

                this.appComponent = appComponentImpl;
                this.activityRetainedComponent = activityRetainedComponentImpl;
                this.caseIndex = caseIndexParam;
            }

            @Override
            public Object get() {
                switch (caseIndex) {
                    case 0:
                        // This is the only index this provider supports. A new binding needs its
                        // own case and a matching index at construction, or get throws.
                        return al.c_2.a();

                    default:
                        // An unknown index fails loudly with the index as the message instead of
                        // returning null.
                        throw new AssertionError(caseIndex);

                }
            }
        }
    }

    private static final class FragmentComponentImpl extends FertilityComponent {

        dl.e_2 providerApiProvider;

        dl.e_2 providerRepositoryProvider;

        dl.e_2 providerSearchPresenterFactoryProvider;

        dl.e_2 providerDetailsPresenterFactoryProvider;

        dl.e_2 providerListPresenterFactoryProvider;

        dl.e_2 checklistPresenterFactoryProvider;

        dl.e_2 timelineCellFactoryProvider;

        dl.e_2 timelineEntryMapperProvider;

        dl.e_2 timelineEntryResolverProvider;

        dl.e_2 timelineRepositoryProvider;

        dl.e_2 timelineRepositoryHolderProvider;

        dl.e_2 pregnancyTimelinePresenterFactoryProvider;

        dl.e_2 overviewPresenterFactoryProvider;

        dl.e_2 textFormatterProvider;

        dl.e_2 detailsPresenterFactoryProvider;

        private final FragmentComponentImpl fragmentComponentImpl = this;

        private final ApplicationComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        /**
         * Leaves the fragment untouched. This component injects nothing into MyPartnerFragment.
         */
        @Override
        public void inject(MyPartnerFragment fragment) {
        }

        @Override
        public void inject(ProviderListFragment fragment) {
            injectProviderListFragment(fragment);
        }

        @Override
        public void inject(HealthcareInfoFragment fragment) {
            injectHealthcareInfoFragment(fragment);
        }

        @Override
        public void inject(NewLogPageFragment fragment) {
            injectNewLogPageFragment(fragment);
        }

        @Override
        public void inject(BabyNicknameFragment fragment) {
            injectBabyNicknameFragment(fragment);
        }

        @Override
        public void inject(MyQFragment fragment) {
        }

        // Builds the binding selected by caseIndex.
        private static final class FragmentSwitchingProvider implements dl.e_2 {

            private final ApplicationComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final ActivityComponentImpl activityComponent;

            private final FragmentComponentImpl fragmentComponent;

            private final int caseIndex;

            FragmentSwitchingProvider(ApplicationComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityComponentImpl activityComponentImpl,
                FragmentComponentImpl fragmentComponentImpl, int caseIndexParam) {

                this.appComponent = appComponentImpl;
                this.activityRetainedComponent = activityRetainedComponentImpl;
                this.activityComponent = activityComponentImpl;
                this.fragmentComponent = fragmentComponentImpl;
                this.caseIndex = caseIndexParam;
            }

            @Override
            public Object get() {
                // Every case index must match the one passed when the matching field is built.
                // Several cases read other fields of fragmentComponent, so those fields must
                // already be assigned before get runs. Case 2 reads the resolver (case 3), which
                // reads the entry mapper, which reads the cell factory (case 5).
                switch (caseIndex) {

                    case 0:
                        return new ChecklistModule.ChecklistPresenterAssistedFactory() {

                            @Override
                            public ChecklistPresenter create(ChecklistRouter checklistRouter,
                                int checklistTodoId) {
                                return FragmentComponentImpl.injectChecklistPresenter(fragmentComponent,
                                    ChecklistPresenterFactory.newInstance(checklistRouter, checklistTodoId,
                                        fragmentComponent.checklistRepository(), fragmentComponent.checklistStorage()));
                            }
                        };

                    case 1:
                        return new PregnancyTimelineModule.PresenterFactory() {

                            @Override
                            public TimelinePresenter create(
                                com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelineView view,
                                InterstitialsController controller) {
                                // InterstitialsModule.provideDefault() is looked up again on each
                                // create rather than held by the factory.
                                return FragmentComponentImpl.injectPregnancyTimelinePresenter(fragmentComponent,
                                    com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelinePresenterFactory.newInstance(view, controller,
                                        appComponent.timelineOptions(), (PregnancyDataManager) appComponent.pregnancyDataManagerProvider.get(),
                                        appComponent.timelinePreferences(), InterstitialsModule.provideDefault()));
                            }
                        };

                    case 2: {
                        FragmentComponentImpl component = fragmentComponent;
                        // The local alias keeps the resolver and the member injection on the same
                        // fragment component. The repository is built from the resolver and
                        // formatter first, and its members are injected afterwards.
                        return FragmentComponentImpl.injectTimelineRepository(component,
                            TimelineRepositoryFactory.newInstance((TimelineEntryResolver) component.timelineEntryResolverProvider.get(),
                                (TimelineFormatter) appComponent.timelineFormatterProvider.get()));
                    }

                    case 3:
                        // The resolver combines the single mapper from timelineEntryMapperProvider
                        // with the whole entryMappers() collection and the shared formatter.
                        return new TimelineEntryResolver((TimelineEntryMapper) fragmentComponent.timelineEntryMapperProvider.get(),
                            fragmentComponent.entryMappers(), (TimelineFormatter) appComponent.timelineFormatterProvider.get());

                    case 4:
                        // Cases 4, 7 and 8 take the same five arguments in the same order and
                        // differ only in the mapper they build.
                        return PregnancyEntryMapperModule.provideEntryMapper(
                            bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)),
                            (TimelineStrings) appComponent.timelineStringsProvider.get(),
                            (TimelineFormatter) appComponent.timelineFormatterProvider.get(),
                            (TimelineCellFactory) fragmentComponent.timelineCellFactoryProvider.get(),
                            (TimelineCellStyler) appComponent.timelineCellStylerProvider.get());

                    case 5:
                        // The cell factory takes the hosting activity, so the entry mappers in
                        // cases 4, 7 and 8 and the resolver in case 3 depend on this fragment's
                        // activity through it.
                        return new TimelineCellFactory(ActivityComponentImpl.activity(activityComponent), fragmentComponent.cellBinders());

                    case 6:
                        return new TimelineCardAdapter.Factory();

                    case 7:
                        return FertilityEntryMapperModule.provideEntryMapper(
                            bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)),
                            (TimelineStrings) appComponent.timelineStringsProvider.get(),
                            (TimelineFormatter) appComponent.timelineFormatterProvider.get(),
                            (TimelineCellFactory) fragmentComponent.timelineCellFactoryProvider.get(),
                            (TimelineCellStyler) appComponent.timelineCellStylerProvider.get());

                    case 8:
                        return new DefaultEntryMapper(
                            bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)),
                            (TimelineStrings) appComponent.timelineStringsProvider.get(),
                            (TimelineFormatter) appComponent.timelineFormatterProvider.get(),
                            (TimelineCellFactory) fragmentComponent.timelineCellFactoryProvider.get(),
                            (TimelineCellStyler) appComponent.timelineCellStylerProvider.get());

                    case 9:
                        return new FormattedEntryMapper((TimelineFormatter) appComponent.timelineFormatterProvider.get());

                    case 10:
                        return new TimelineSectionMapper((TimelineStrings) appComponent.timelineStringsProvider.get(),
                            (TimelineFormatter) appComponent.timelineFormatterProvider.get());

                    case 11:
                        return FertilityTimelineConfigModule.provideConfig();

                    case 12:
                        // The holder wraps whatever case 2 yields through
                        // timelineRepositoryProvider.
                        return new TimelineRepositoryHolder((TimelineRepository) fragmentComponent.timelineRepositoryProvider.get());

                    case 13:
                        return new PregnancyTimelineModule.ModelFactory() {

                            @Override
                            public com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelineModel create(
                                TimelineModelCallback callback) {
                                return new com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelineModel(callback,
                                    fragmentComponent.timelineDataSource(),
                                    (PregnancyDataManager) appComponent.pregnancyDataManagerProvider.get(),
                                    (TimelineHelper) appComponent.timelineHelperProvider.get());
                            }
                        };

                    case 14:
                        return new PregnancyTimelineModule.AdapterFactory() {

                            @Override
                            public com.britezo.ovia.timeline.ui.TimelineAdapter create(
                                com.dordevan.pregnancy.ui.fragment.timeline.TimelineAdapterListener listener,
                                com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelineActions actions) {
                                return new com.britezo.ovia.timeline.ui.TimelineAdapter(listener, actions,
                                    (BaseApplicationConfig) appComponent.appConfigProvider.get(),
                                    (TimelineHelper) appComponent.timelineHelperProvider.get());
                            }
                        };

                    case 15:
                        return new InterstitialsControllerProvider.Factory() {

                            @Override
                            public InterstitialsController create(InterstitialsListener listener) {
                                // The controller gets this component's item providers plus the
                                // listener given per call.
                                return new InterstitialsController(fragmentComponent.interstitialItemProviders(), listener);
                            }
                        };

                    case 16:
                        return new FertilityTimelinePresenterFactory() {

                            @Override
                            public com.britezo.fertility.ui.fragments.timeline.mvp.TimelinePresenter create(
                                com.britezo.fertility.ui.fragments.timeline.mvp.TimelineView view,
                                InterstitialsController controller) {
                                return FragmentComponentImpl.injectFertilityTimelinePresenter(fragmentComponent,
                                    com.britezo.fertility.ui.fragments.timeline.mvp.TimelinePresenterFactory.newInstance(view, controller,
                                        (FertilityNetworkService) appComponent.networkServiceProvider.get(),
                                        (FertilityApplicationConfig) appComponent.appConfigProvider.get(),
                                        InterstitialsModule.provideDefault()));
                            }
                        };

                    case 17:
                        return new FertilityTimelineModelFactory() {

                            @Override
                            public com.britezo.fertility.ui.fragments.timeline.mvp.TimelineModel create(
                                TimelineModelCallback callback) {
                                return new com.britezo.fertility.ui.fragments.timeline.mvp.TimelineModel(callback,
                                    fragmentComponent.timelineDataSource(),
                                    (FertilityApplicationConfig) appComponent.appConfigProvider.get(),
                                    (TimelineHelper) appComponent.timelineHelperProvider.get());
                            }
                        };

                    case 18:
                        return new FertilityTimelineAdapterFactory() {

                            @Override
                            public com.britezo.ovia.timeline.ui.TimelineAdapter create(
                                TimelineAdapterCallback callback,
                                com.britezo.fertility.ui.fragments.timeline.mvp.TimelineActions actions) {
                                return new com.britezo.ovia.timeline.ui.TimelineAdapter(callback, actions,
                                    (FertilityApplicationConfig) appComponent.appConfigProvider.get(),
                                    (TimelineHelper) appComponent.timelineHelperProvider.get());
                            }
                        };

                    case 19:
                        return new OverviewPresenter.Factory() {

                            @Override
                            public OverviewPresenter create(ScreenView view) {
                                // Repository and settings come from this fragment component, while
                                // SharedRepository comes from the application component.
                                return new OverviewPresenter(view, fragmentComponent.overviewRepository(),
                                    (SharedRepository) appComponent.sharedRepositoryProvider.get(),
                                    fragmentComponent.overviewSettings());
                            }
                        };

                    case 20:
                        return new DefaultTextFormatter();

                    case 21:
                        return new DetailsPresenter.Factory() {

                            @Override
                            public DetailsPresenter create(DetailsView view) {
                                // The details presenter gets its navigator from the activity
                                // component, so it is tied to the activity hosting this fragment.
                                return new DetailsPresenter(view, fragmentComponent.detailsRepository(),
                                    activityComponent.navigator(),
                                    (SharedRepository) appComponent.sharedRepositoryProvider.get(),
                                    fragmentComponent.detailsSettings());
                            }
                        };

                    case 22:
                        return new EntryPresenter.Factory() {

                            @Override
                            public EntryPresenter create(int position, EntryView view) {
                                // The position is passed through unchanged. No range is checked
                                // here.
                                return new EntryPresenter(position, view, fragmentComponent.entryRepository(),
                                    (SharedRepository) appComponent.sharedRepositoryProvider.get(),
                                    fragmentComponent.entrySettings());
                            }
                        };

                    case 23:
                        return new ProviderSearchPresenterFactory() {

                            @Override
                            public ProviderSearchPresenter create(ProviderSearchView view) {
                                // Cases 23, 26, 27 and 28 all read providerRepositoryProvider
                                // (case 24), which reads providerApiProvider (case 25). The
                                // provider screens therefore share that chain within one fragment
                                // component.
                                return new ProviderSearchPresenter(view,
                                    (ProviderRepository) fragmentComponent.providerRepositoryProvider.get(),
                                    fragmentComponent.providerDirectorySettings());
                            }
                        };

                    case 24:
                        return new ProviderRepositoryImpl((ProviderApi) fragmentComponent.providerApiProvider.get(),
                            bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)));

                    case 25:
                        // The cast requires apiClientProvider to yield an s_2.
                        return ProviderDataSourceModule.provideProviderApi((s_2) appComponent.apiClientProvider.get());

                    case 26:
                        return new ProviderDetailsPresenterFactory() {

                            @Override
                            public ProviderDetailsPresenter create(ProviderDetailsView view) {
                                return new ProviderDetailsPresenter(view,
                                    (ProviderRepository) fragmentComponent.providerRepositoryProvider.get(),
                                    fragmentComponent.providerDirectorySettings(),
                                    bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)));
                            }
                        };

                    case 27:
                        return new ProviderListPresenterFactory() {

                            @Override
                            public ProviderListPresenter create(ProviderListView view) {
                                return new ProviderListPresenter(view,
                                    (ProviderRepository) fragmentComponent.providerRepositoryProvider.get(),
                                    fragmentComponent.providerDirectorySettings(),
                                    bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)));
                            }
                        };

                    case 28:
                        return new ProviderProfilePresenterFactory() {

                            @Override
                            public ProviderProfilePresenter create(ScreenView view) {
                                return new ProviderProfilePresenter(view,
                                    (ProviderRepository) fragmentComponent.providerRepositoryProvider.get(),
                                    fragmentComponent.providerDirectorySettings(),
                                    (BaseApplicationConfig) appComponent.appConfigProvider.get());
                            }
                        };

                    default:
                        // As in the activity-level provider, an index with no case throws with the
                        // index as the message.
                        throw new AssertionError(caseIndex);

                }
            }
        }
    }

    private static final class ViewModelComponentBuilder implements yk.e_2 {

        private final ApplicationComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * Despite the field name, this holds the SavedStateHandle set through b.
         */
        private SavedStateHandle viewModelStoreOwner;

        private uk.c_2 viewModelLifecycle;

        private ViewModelComponentBuilder(ApplicationComponentImpl appComponentImpl,
            ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.appComponent = appComponentImpl;
            this.activityRetainedComponent = activityRetainedComponentImpl;
        }

        @Override
        public FertilityServiceInjector build() {
            // build uses whatever b and a stored. If either setter was skipped, the field is still
            // null when it reaches dl.d_2.a.
            dl.d_2.a(viewModelStoreOwner, SavedStateHandle.class);
            dl.d_2.a(viewModelLifecycle, uk.c_2.class);
            // Each build creates a new component with fresh module and service holders. Two calls
            // never share one graph.
            return new ViewModelComponentImpl(appComponent, activityRetainedComponent, new ViewModelModuleHolder(), new ViewModelServiceHolder(), viewModelStoreOwner, viewModelLifecycle);
        }

        @Override
        public ViewModelComponentBuilder b(SavedStateHandle handle) {
            // Setters return this so calls can be chained before build.
            this.viewModelStoreOwner = ((SavedStateHandle) dl.d_2.b(handle));
            return this;
        }

        @Override
        public ViewModelComponentBuilder a(uk.c_2 lifecycle) {
            this.viewModelLifecycle = ((uk.c_2) dl.d_2.b(lifecycle));
            return this;
        }
    }

    private static final class FragmentComponentBuilder implements yk.c_2 {

        private final ApplicationComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        private Fragment fragment;

        private FragmentComponentBuilder(ApplicationComponentImpl appComponentImpl,
            ActivityRetainedComponentImpl activityRetainedComponentImpl,
            ActivityComponentImpl activityComponentImpl) {
            this.appComponent = appComponentImpl;
            this.activityRetainedComponent = activityRetainedComponentImpl;
            this.activityComponent = activityComponentImpl;
        }

        @Override
        public FertilityComponent build() {
            // The fragment set through a is required. A skipped setter leaves it null when it
            // reaches dl.d_2.a.
            dl.d_2.a(fragment, Fragment.class);
            // Each build yields a separate fragment component bound to that fragment.
            return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
        }

        @Override
        public FragmentComponentBuilder a(Fragment instance) {
            this.fragment = ((Fragment) dl.d_2.b(instance));
            return this;
        }
    }

    private static final class ActivityComponentBuilder implements yk.a_2 {

        private final ApplicationComponentImpl applicationComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private Activity activity;

        private ActivityComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
            ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.applicationComponent = applicationComponentImpl;
            this.activityRetainedComponent = activityRetainedComponentImpl;
        }

        @Override
        public ActivityComponentBuilder a(Activity activityParam) {
            this.activity = ((Activity) dl.d_2.b(activityParam));
            return this;
        }

        @Override
        public FertilityActivityContracts build() {
            // The activity set through a is required. A skipped setter leaves it null when it
            // reaches dl.d_2.a.
            dl.d_2.a(activity, Activity.class);
            return new ActivityComponentImpl(applicationComponent, activityRetainedComponent, activity);
        }
    }

    private static final class ActivityRetainedComponentBuilder implements yk.b_2 {

        private final ApplicationComponentImpl appComponent;

        private al.g_2 module;

        private ActivityRetainedComponentBuilder(ApplicationComponentImpl appComponentImpl) {
            this.appComponent = appComponentImpl;
        }

        @Override
        public ActivityRetainedComponentBuilder a(al.g_2 module) {
            this.module = ((al.g_2) dl.d_2.b(module));
            return this;
        }

        @Override
        public FertilityServiceContracts build() {
            // The module set through a is passed unchanged to the retained component's initialize.
            dl.d_2.a(module, al.g_2.class);
            return new ActivityRetainedComponentImpl(appComponent, module);
        }
    }

    private static final class ServiceBuilderImpl implements yk.d_2 {

        private final ApplicationComponentImpl appComponent;

        private Service service;

        private ServiceBuilderImpl(ApplicationComponentImpl appComponentImpl) {
            this.appComponent = appComponentImpl;
        }

        @Override
        public ServiceBuilderImpl a(Service serviceParam) {
            this.service = ((Service) dl.d_2.b(serviceParam));
            return this;
        }

        @Override
        public FertilityAppInjector build() {
            // The service set through a reaches ServiceComponentImpl, whose constructor keeps only
            // appComponent.
            dl.d_2.a(service, Service.class);
            return new ServiceComponentImpl(appComponent, service);
        }
    }
}
