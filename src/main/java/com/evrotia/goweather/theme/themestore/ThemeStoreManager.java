/*
 * Main-thread singleton that owns the theme repository, theme manager and new-theme checker, and
 * loads and caches the theme catalogue for the store screens. The catalogue (ThemeData) is
 * requested from the network through ThemeManager with a 5-second timer that starts a fallback
 * load in an AsyncTask, and two flags decide which result is kept and dispatched. Per-type
 * SupportWidgetBean lists are loaded separately into themeListsByType, in the background or
 * synchronously after store events. Every callback is fanned out to registered
 * ThemeStoreListeners, and queries walk the category tree to find a category by theme type and
 * filter out installed themes. initSingleton must be called on the main thread before any static
 * accessor, which otherwise throws.
 */
package com.evrotia.goweather.theme.themestore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.theme.bean.MatchedThemeBean;
import com.evrotia.goweather.theme.bean.SupportWidgetBean;
import com.evrotia.goweather.theme.bean.ThemeBean;
import com.evrotia.goweather.theme.bean.ThemeCategory;
import com.evrotia.goweather.theme.bean.ThemeData;
import com.evrotia.goweather.theme.bean.ThemeReference;
import com.evrotia.goweather.theme.cache.BitmapCache;
import com.evrotia.goweather.theme.cache.ThemeCacheInitializer;
import com.evrotia.goweather.theme.listener.ThemeEventListener;
import com.evrotia.goweather.theme.model.ThemeDataHandler;
import com.evrotia.goweather.theme.model.ThemeRepository;
import com.evrotia.goweather.theme.model.ThemeUrlBuilder;
import com.evrotia.goweather.theme.skin.ThemeDataManager;
import com.evrotia.goweather.theme.skin.ThemeManager;
import com.evrotia.goweather.util.NetworkUtils;
import com.evrotia.goweather.util.ThemeTypeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class ThemeStoreManager {

	/**
	 * No-op base listener, so subclasses override only the callbacks they need.
	 */
	public static abstract class SimpleThemeStoreListener implements ThemeStoreListener {
		@Override
		public void onThemeLoaded(ThemeData themeData) {}

		@Override
		public void onListsLoaded(SparseArray<List<SupportWidgetBean>> map) {}

		@Override
		public void onStoreEntryClicked(String themeCode) {}

		@Override
		public void onStoreEntryDownloaded(String themeCode) {}

		@Override
		public void onStoreEntryInstalled(String themeCode) {}

		@Override
		public void onStoreEntryProgress(String themeCode, int progress) {}

		@Override
		public void onStoreRefresh() {}

		@Override
		public void onCheckResult(boolean succeed, boolean hasNewThemes, int count) {}
	}

	public interface ThemeStoreListener
			extends ThemeEventListener, NewThemeChecker.OnCheckListener {
		void onThemeLoaded(ThemeData themeData);

		void onListsLoaded(SparseArray<List<SupportWidgetBean>> map);
	}

	/**
	 * Latest catalogue; null until the first load finishes, then written by the network callback
	 * or the fallback task.
	 */
	private ThemeData themeData;
	private static ThemeStoreManager instance;
	private final Context mContext;
	/**
	 * Created without a Looper argument, this Handler binds to the constructing thread, which
	 * checkMainThread forces to be the main thread, so timeoutTask runs there.
	 */
	private final Handler mHandler = new Handler();
	private final ThemeRepository themeRepository = new ThemeRepository();
	private final ThemeDataHandler dataHandler;
	private final ThemeManager themeManager;
	private final ThemeDataRelay dataRelay;
	/**
	 * Number of catalogue loads still outstanding; loadThemesIfIdle does nothing while it is above
	 * 0.
	 */
	private int loadingCount = 0;
	private final NewThemeChecker syncManager;
	private final SparseArray<List<SupportWidgetBean>> themeListsByType;
	/**
	 * True while loadCachedListsAsync runs; it blocks a second background load and the synchronous
	 * reloadThemeLists.
	 */
	private boolean listsLoading = false;
	private final PagingState pagingState = new PagingState();
	private final List<ThemeStoreListener> listeners = new ArrayList<>();

	/**
	 * Set when the network result already forms a complete set, so a fallback that finishes later
	 * keeps it and does not dispatch.
	 */
	private boolean pendingReload;
	/**
	 * Set when the fallback result forms a complete set, so a network result that arrives later is
	 * stored but not dispatched.
	 */
	private boolean fallbackLoaded;

	/**
	 * Field initializers for dataCallback, eventListener and syncListener run before this body, so
	 * the callbacks wired below are never null.
	 */
	private ThemeStoreManager() {
		mContext = AppContext.getContext();
		themeManager = ThemeManager.getInstance();
		themeManager.init(mContext);
		themeManager.themeModel = themeRepository;
		themeListsByType = new SparseArray<List<SupportWidgetBean>>(4);
		dataRelay = new ThemeDataRelay();
		dataRelay.setDelegate(dataCallback);
		dataHandler = ThemeDataHandler.getInstance();
		dataHandler.setThemeEventListener(eventListener);
		syncManager = new NewThemeChecker(mContext);
		syncManager.setCallback(syncListener);
		new ThemeCacheInitializer().init(mContext);
	}

	// --------------------- Cached Lists
	private void reloadThemeLists() {
		// Loads synchronously on the calling thread; skipped while the background load runs
		// because that load replaces the whole map when it finishes.
		if (!listsLoading) {
			themeListsByType.clear();

			int chatThemeType = 1;
			themeListsByType.put(chatThemeType,
					themeRepository.loadThemes(mContext, chatThemeType));

			int wallpaperType = 2;
			themeListsByType.put(wallpaperType,
					themeRepository.loadThemes(mContext, wallpaperType));

			int weatherWidgetThemeType = 3;
			themeListsByType.put(weatherWidgetThemeType,
					themeRepository.loadThemes(mContext, weatherWidgetThemeType));

			int clockThemeType = 4;
			themeListsByType.put(clockThemeType,
					themeRepository.loadThemes(mContext, clockThemeType));
		}
	}

	/**
	 * Calling it again after the first time has no effect.
	 */
	public static void initSingleton() {
		checkMainThread();

		if (instance == null) {
			instance = new ThemeStoreManager();
		}
	}

	public static boolean isSingletonReady() {
		checkMainThread();
		return instance != null;
	}

	/**
	 * Used by every static accessor, not only initSingleton, despite the message.
	 */
	private static void checkMainThread() {
		if (!isOnMainThread()) {
			throw new IllegalStateException("please call initSingleton on main thread...");
		}
	}

	/**
	 * Every public static method goes through here, so each one carries the same main-thread and
	 * initialized preconditions.
	 */
	private static ThemeStoreManager getInstance() {
		checkMainThread();
		if (instance == null) {
			throw new IllegalStateException("did you forget to call initSingleton?");
		}
		return instance;
	}

	private static boolean isOnMainThread() {
		Thread currentThread = Thread.currentThread();
		Thread mainThread = Looper.getMainLooper().getThread();
		return mainThread == currentThread;
	}

	// --------------------- Theme Data
	public static boolean isThemeLoaded() {
		return getInstance().hasThemeData();
	}

	private boolean hasThemeData() {
		return themeData != null;
	}

	public static void refreshThemes() {
		getInstance().loadThemesIfIdle();
	}

	/**
	 * With the catalogue marked updated or no network, the fallback loads directly; otherwise a
	 * network load starts and, if no complete result arrives within 5 seconds, the timer also
	 * starts the fallback, which raises loadingCount to 2 until both finish.
	 */
	private void loadThemesIfIdle() {
		if (loadingCount > 0) {
			return;
		}

		pendingReload = false;
		fallbackLoaded = false;

		boolean isUpdated = themeManager.isUpdated();
		if (isUpdated) {
			loadThemesAsync();
			return;
		}

		boolean networkAvailable = NetworkUtils.isNetworkOK(mContext);
		if (!networkAvailable) {
			loadThemesAsync();
			return;
		}

		loadingCount++;

		// These values are passed as-is to the network request.
		long themeId = 0L;
		int supportAppVersion = 1;
		int clientVersion = 2;
		int clientChannel = 0;

		themeManager.loadThemeData(themeId, supportAppVersion, clientVersion, clientChannel,
				dataRelay);

		// fall back to the cached data if the request takes too long
		mHandler.postDelayed(timeoutTask, 5000L);
	}

	private void loadThemesAsync() {
		long themeId = 0L;
		final int clientVersion = 1;
		int clientChannel = 2;
		int lang = 0;

		final String themeUrl = ThemeUrlBuilder.buildUrl(themeId,
				clientVersion,
				clientChannel,
				lang);

		// doInBackground runs off the main thread, and onPostExecute runs on the main thread,
		// where all the shared state below is read and written.
		new AsyncTask<Void, Void, ThemeData>() {

			@Override
			protected ThemeData doInBackground(Void... voids) {
				return themeManager.getThemeData(themeUrl);
			}

			@Override
			protected void onPostExecute(ThemeData themeData) {
				loadingCount--;

				// A complete network result that came in first is kept.
				if (!pendingReload) {
					ThemeStoreManager.this.themeData = themeData;
				}

				// The check reads whichever data is now stored, either this fallback result or the
				// kept network result.
				if (isThemeSetComplete()) {
					fallbackLoaded = true;
				}

				if (!pendingReload) {
					dispatchOnThemeLoaded(ThemeStoreManager.this.themeData);
				}
			}
		}.execute();

		// Incremented after execute, yet always before the matching decrement, because
		// onPostExecute is posted to the main thread, which is still running this method.
		loadingCount++;
	}

	public static void invalidateThemeCache() {
		getInstance().doInvalidateThemeCache();
	}

	/**
	 * Refreshes the cached copy at the URL the fallback reads (same arguments) and clears the
	 * updated flag, so the next refresh with network available goes to the network.
	 */
	private void doInvalidateThemeCache() {
		long themeId = 0L;
		int supportAppVersion = 1;
		int clientVersion = 2;
		int clientChannel = 0;

		String url = ThemeUrlBuilder.buildUrl(themeId, supportAppVersion, clientVersion,
				clientChannel);

		themeManager.refreshCache(url, true);
		themeManager.setUpdated(false);
	}

	/**
	 * Complete means both the chat category (type 1) and the weather widget category (type 3) have
	 * at least one theme whose app is not installed.
	 */
	private boolean isThemeSetComplete() {
		if (themeData == null) {
			return false;
		}

		int chatThemeType = 1;
		ThemeCategory chatRoot = getThemeByType(chatThemeType);

		int weatherWidgetType = 3;
		ThemeCategory weatherWidgetRoot = getThemeByType(weatherWidgetType);

		List<MatchedThemeBean> chatThemes = getUninstalledThemes(chatRoot);
		List<MatchedThemeBean> weatherThemes = getUninstalledThemes(weatherWidgetRoot);

		return (chatThemes.size() > 0 && weatherThemes.size() > 0);
	}

	public static ThemeManager getThemeManager() {
		return getInstance().getThemeManagerInstance();
	}

	private ThemeManager getThemeManagerInstance() {
		return themeManager;
	}

	/**
	 * @return ThemeRepository
	 */
	public static ThemeRepository getThemeRepository() {
		return getInstance().getThemeRepositoryInstance();
	}

	private ThemeRepository getThemeRepositoryInstance() {
		return themeRepository;
	}

	public static boolean hasCachedThemes() {
		return getInstance().hasCachedLists();
	}

	private boolean hasCachedLists() {
		return themeListsByType.size() > 0;
	}

	public static void refreshCachedLists() {
		// Replaces the cached lists in the background and notifies listeners through
		// onListsLoaded.
		getInstance().loadCachedListsAsync();
	}

	private void loadCachedListsAsync() {
		if (listsLoading) {
			return;
		}

		listsLoading = true;

		new AsyncTask<Void, Void, SparseArray<List<SupportWidgetBean>>>() {
			@Override
			protected SparseArray<List<SupportWidgetBean>> doInBackground(Void... voids) {

				SparseArray<List<SupportWidgetBean>> orderedMap = new SparseArray<List<SupportWidgetBean>>(3);

				int chatThemeType = 1;
				orderedMap.put(chatThemeType,
						themeRepository.loadThemes(mContext, chatThemeType));

				int wallpaperType = 2;
				orderedMap.put(wallpaperType,
						themeRepository.loadThemes(mContext, wallpaperType));

				int weatherWidgetThemeType = 3;
				orderedMap.put(weatherWidgetThemeType,
						themeRepository.loadThemes(mContext, weatherWidgetThemeType));

				int clockThemeType = 4;
				orderedMap.put(clockThemeType,
						themeRepository.loadThemes(mContext, clockThemeType));

				return orderedMap;
			}

			@Override
			protected void onPostExecute(SparseArray<List<SupportWidgetBean>> orderedMap) {
				// The same SparseArray is refilled in place on the main thread, so references
				// listeners already hold see the new lists.
				themeListsByType.clear();

				int sizex = orderedMap.size();
				for (int i = 0; i < sizex; i++) {
					int keyx = orderedMap.keyAt(i);
					themeListsByType.put(keyx, orderedMap.valueAt(i));
				}

				dispatchOnListsLoaded(themeListsByType);
				// Cleared only after dispatch, so a refresh requested from inside onListsLoaded is
				// ignored.
				listsLoading = false;
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}

	// --------------------- Checking New Themes
	public static void syncThemes() {
		getInstance().doSyncThemes();
	}

	private void doSyncThemes() {
		syncManager.checkNewThemes();
	}

	// --------------------- Theme Event Handling
	// WARNING: always add/remove theme event listener on main thread
	public static void addThemeStoreListener(ThemeStoreListener listener) {
		getInstance().registerListener(listener);
	}

	// WARNING: always add/remove theme event listener on main thread
	public static void removeThemeStoreListener(ThemeStoreListener listener) {
		getInstance().unregisterListener(listener);
	}

	/**
	 * A null listener is ignored, and registering the same listener twice throws instead of
	 * delivering each event twice.
	 */
	private void registerListener(ThemeStoreListener listener) {
		if (listener == null) {
			return;
		}

		if (listeners.contains(listener)) {
			throw new IllegalStateException("did you forget to unregister OnThemeStoreEventListener: " + listener);
		}

		listeners.add(listener);
	}

	private void unregisterListener(ThemeStoreListener listener) {
		if (listener == null) {
			return;
		}

		listeners.remove(listener);
	}

	private void dispatchOnStoreEntryProgress(String themeCode, int progress) {
		// Iterating over a copy lets a listener register or unregister during the callback without
		// breaking the loop.
		ArrayList<ThemeStoreListener> copy = new ArrayList<ThemeStoreListener>(listeners);
		for (ThemeStoreListener listener : copy) {
			listener.onStoreEntryProgress(themeCode, progress);
		}
	}

	private void dispatchOnStoreEntryDownloaded(String themeCode) {
		ArrayList<ThemeStoreListener> copy = new ArrayList<ThemeStoreListener>(listeners);
		for (ThemeStoreListener listener : copy) {
			listener.onStoreEntryDownloaded(themeCode);
		}
	}

	private void dispatchOnStoreEntryInstalled(String themeCode) {
		ArrayList<ThemeStoreListener> copy = new ArrayList<ThemeStoreListener>(listeners);
		for (ThemeStoreListener listener : copy) {
			listener.onStoreEntryInstalled(themeCode);
		}
	}

	private void dispatchOnStoreEntryClicked(String themeCode) {
		ArrayList<ThemeStoreListener> copy = new ArrayList<ThemeStoreListener>(listeners);
		for (ThemeStoreListener listener : copy) {
			listener.onStoreEntryClicked(themeCode);
		}
	}

	private void dispatchOnThemeLoaded(ThemeData themeData) {
		ArrayList<ThemeStoreListener> copy = new ArrayList<ThemeStoreListener>(listeners);
		for (ThemeStoreListener listener : copy) {
			listener.onThemeLoaded(themeData);
		}
	}

	private void dispatchOnListsLoaded(SparseArray<List<SupportWidgetBean>> orderedMap) {
		ArrayList<ThemeStoreListener> copy = new ArrayList<ThemeStoreListener>(listeners);
		for (ThemeStoreListener listener : copy) {
			listener.onListsLoaded(orderedMap);
		}
	}

	private void dispatchOnStateChanged(boolean succeed, boolean hasNewThemes, int count) {
		ArrayList<ThemeStoreListener> copy = new ArrayList<ThemeStoreListener>(listeners);
		for (ThemeStoreListener listener : copy) {
			listener.onCheckResult(succeed, hasNewThemes, count);
		}
	}

	public static void clearAllData() {
		getInstance().doClearAllData();
	}

	/**
	 * The in-memory themeData and themeListsByType are left as they are; only ThemeManager data
	 * and the bitmap cache are cleared.
	 */
	private void doClearAllData() {
		ThemeManager.getInstance().clearAll();
		BitmapCache.getInstance().clear();
	}

	public static ThemeCategory getThemeByType(int themeType) {
		return getInstance().findThemeByType(themeType);
	}

	/**
	 * Types map to category ids 1→40, 2→39, 3 and 4→41; any other type throws; null is returned
	 * before any catalogue is loaded.
	 */
	private ThemeCategory findThemeByType(int themeType) {
		if (themeData == null) {
			return null;
		}

		int themeId;
		switch (themeType) {
			case 1:
				themeId = 40;
				break;

			case 2:
				themeId = 39;
				break;

			case 3:
			case 4:
				themeId = 41;
				break;

			default:
				throw new IllegalArgumentException("theme type undefined: " + themeType);
		}

		return findCategory(themeId, themeData.getCategoryById(themeData.getRootCategoryId()), themeData);
	}

	/**
	 * Depth-first search from the root: only categories whose data type is 1 are expanded,
	 * children missing from the catalogue are skipped, and the first child that matches the
	 * target, or has a descendant that does, is passed to descendToCategory.
	 */
	private ThemeCategory findCategory(int target, ThemeCategory category, ThemeData themeData) {
		if (category == null || themeData == null) {
			return null;
		}

		int dataType = category.getDataType();
		if (dataType == 1) {
			List<ThemeReference> childs = category.getChildren();
			ThemeCategory result = null;
			for (int i = 0; i < childs.size(); i++) {
				ThemeReference ref = childs.get(i);
				ThemeCategory item = this.themeData.getCategoryById(ref.getCategoryId());
				if (item != null) {
					if (ref.matchesCategory(target)) {
						result = item;
					} else {
						result = findCategory(target, item, themeData);
					}
				}
				if (result != null) {
					return descendToCategory(result, themeData, target);
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * Follows the first child that exists in the catalogue down the tree, stopping at a child
	 * whose id equals target or at a category with no children; for example A with only child B,
	 * where B has no children, returns B, and a childless category returns itself.
	 */
	private ThemeCategory descendToCategory(ThemeCategory category, ThemeData themeData, int target) {
		if (category == null) {
			return null;
		}
		ThemeCategory result = null;
		List<ThemeReference> childs = category.getChildren();
		if (themeData != null && childs != null && childs.size() > 0) {
			for (ThemeReference ref : childs) {
				result = themeData.getCategoryById(ref.getCategoryId());
				if (target == ref.getCategoryId()) {
					break;
				}
				result = descendToCategory(result, themeData, target);
				if (result != null) {
					break;
				}
			}
		}
		if (result != null) {
			category = result;
		}
		return category;
	}

	public static List<MatchedThemeBean> getUninstalledThemes(ThemeCategory category) {
		return getInstance().filterUninstalledThemes(category);
	}

	/**
	 * A null category gives a null list, which the filter turns into an empty list.
	 */
	private List<MatchedThemeBean> filterUninstalledThemes(ThemeCategory category) {
		List<MatchedThemeBean> thirdparty = null;
		if (category != null) {
			thirdparty = category.getThemes();
		}

		return ThemeListFilter.filterUninstalledItems(mContext, thirdparty);
	}

	public static List<MatchedThemeBean> getAllThemes(ThemeCategory category) {
		return getInstance().collectAllThemes(category);
	}

	/**
	 * Unlike getUninstalledThemes, this returns null for a null category and includes installed
	 * themes.
	 */
	private List<MatchedThemeBean> collectAllThemes(ThemeCategory category) {
		if (category != null) {
			return category.getThemes();
		}
		return null;
	}

	public static List<MatchedThemeBean> getThemesForPage(int currentPage, ThemeCategory themeCategory) {
		return getInstance().collectThemesForPage(currentPage, themeCategory);
	}

	private List<MatchedThemeBean> collectThemesForPage(int page, ThemeCategory themeCategory) {
		// The filter already drops entries without app info, so the second loop keeps the same
		// entries in a new list.
		List<MatchedThemeBean> thirdparty = filterUninstalledThemes(themeCategory);

		List<MatchedThemeBean> filtered = new ArrayList<MatchedThemeBean>();
		for (MatchedThemeBean theme : thirdparty) {
			if (theme.getAppInfo() != null) {
				filtered.add(theme);
			}
		}

		return filtered;
	}

	public static ThemeBean getThemeBean(SupportWidgetBean entry) {
		return getInstance().resolveThemeBean(entry);
	}

	private ThemeBean resolveThemeBean(SupportWidgetBean entry) {
		return dataHandler.toThemeBean(entry);
	}

	public static List<SupportWidgetBean> getCachedThemes(int themeType) {
		return getInstance().loadCachedThemes(themeType);
	}

	/**
	 * Type 1 merges the type 2 list before the type 1 list; other types use their own list. The
	 * lists must be loaded first, because a missing key gives null and addAll then throws
	 * NullPointerException.
	 */
	private List<SupportWidgetBean> loadCachedThemes(int themeType) {
		boolean chatType = themeType == 1;
		boolean wallpaperType = themeType == 2;
		boolean clockType = themeType == 4;
		boolean weatherType = themeType == 3;

		if (!(chatType || wallpaperType || clockType || weatherType)) {
			throw new IllegalArgumentException("themeType undefined: " + themeType);
		}

		List<SupportWidgetBean> list = new ArrayList<SupportWidgetBean>();
		if (chatType) {
			list.addAll(themeListsByType.get(2));
			list.addAll(themeListsByType.get(1));
		} else {
			list.addAll(themeListsByType.get(themeType));
		}

		return moveFirstAvailableToTop(list);
	}

	public static List<SupportWidgetBean> getThemesOfKind(int i) {
		return getInstance().filterThemesByKind(i);
	}

	/**
	 * Works on the merged type 1 and type 2 list and keeps only the entries
	 * ThemeTypeUtils.isOfKind accepts for the given kind.
	 */
	private List<SupportWidgetBean> filterThemesByKind(int kind) {
		List<SupportWidgetBean> all = loadCachedThemes(1);
		List<SupportWidgetBean> list = new ArrayList<SupportWidgetBean>();
		for (SupportWidgetBean item : all) {
			boolean match = ThemeTypeUtils.isOfKind(item, kind);
			if (match) {
				list.add(item);
			}
		}
		return list;
	}

	// moves the first theme in use to the front of the list
	private List<SupportWidgetBean> moveFirstAvailableToTop(List<SupportWidgetBean> list) {
		if (list == null) {
			return new ArrayList<SupportWidgetBean>();
		}

		int index = 0;
		for (int i = 0; i < list.size(); i++) {
			SupportWidgetBean entry = list.get(i);
			if (themeRepository.isThemeInUse(mContext, entry)) {
				index = i;
				break;
			}
		}

		if (index <= 0 || index > list.size()) {
			return list;
		}

		SupportWidgetBean entry = list.remove(index);
		if (entry == null) {
			return list;
		}

		list.add(0, entry);
		return list;
	}

	/**
	 * Forwards the untyped callbacks from ThemeManager to the delegate, casting each success
	 * object to ThemeData; as a static class it holds no reference to the manager itself.
	 */
	private static class ThemeDataRelay implements ThemeDataManager.ThemeDataCallback {
		private volatile ThemeDataManager.ThemeDataCallback<ThemeData> delegate;

		void setDelegate(ThemeDataManager.ThemeDataCallback<ThemeData> callback) {
			delegate = callback;
		}

		@Override
		public void onFailure() {
			if (delegate != null) {
				delegate.onFailure();
			}
		}

		@Override
		public void onSuccess(Object object) {
			deliver((ThemeData) object);
		}

		public void deliver(ThemeData object) {
			if (delegate != null) {
				delegate.onSuccess(object);
			}
		}
	}

	private NewThemeChecker.OnCheckListener syncListener = new NewThemeChecker.OnCheckListener() {
		@Override
		public void onCheckResult(boolean succeed, boolean hasNewThemes, int count) {
			dispatchOnStateChanged(succeed, hasNewThemes, count);
		}
	};

	/**
	 * A failure only lowers loadingCount and leaves the timer running, so the fallback still
	 * starts once 5 seconds pass.
	 */
	private ThemeDataManager.ThemeDataCallback<ThemeData> dataCallback = new ThemeDataManager.ThemeDataCallback() {

		@Override
		public void onFailure() {
			loadingCount--;
		}

		@Override
		public void onSuccess(Object object) {
			onThemeDataLoaded((ThemeData) object);
		}

		public void onThemeDataLoaded(ThemeData object) {
			loadingCount--;

			// Stored even if the fallback already delivered data, so later queries see the network
			// catalogue.
			themeData = object;

			// A complete network set cancels the pending fallback and tells a fallback already
			// running to keep this data.
			if (isThemeSetComplete()) {
				mHandler.removeCallbacks(timeoutTask);
				pendingReload = true;
			}

			// Dispatched unless the fallback already delivered a complete set, so listeners
			// normally get one onThemeLoaded for each refresh.
			if (!fallbackLoaded) {
				dispatchOnThemeLoaded(themeData);
			}
		}
	};

	/**
	 * Click, download and install rebuild the lists synchronously before notifying, so listeners
	 * read lists that match the new install state; a store refresh reloads them in the background
	 * instead.
	 */
	private ThemeEventListener eventListener = new ThemeEventListener() {

		@Override
		public void onStoreEntryClicked(String themeCode) {
			reloadThemeLists();
			dispatchOnStoreEntryClicked(themeCode);
		}

		@Override
		public void onStoreEntryDownloaded(String themeCode) {
			reloadThemeLists();
			dispatchOnStoreEntryDownloaded(themeCode);
		}

		@Override
		public void onStoreEntryInstalled(String themeCode) {
			reloadThemeLists();
			dispatchOnStoreEntryInstalled(themeCode);
		}

		@Override
		public void onStoreEntryProgress(String themeCode, int progress) {
			dispatchOnStoreEntryProgress(themeCode, progress);
		}

		@Override
		public void onStoreRefresh() {
			loadCachedListsAsync();
		}
	};

	/**
	 * Posted with a 5-second delay by loadThemesIfIdle, and removed only when a complete network
	 * result arrives.
	 */
	private Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			loadThemesAsync();
		}
	};
}
