/*
 * Wraps a native OCR engine behind the Engine API. The static factories load native libraries,
 * build a license from an asset file or a byte array, and start the underlying engine with the
 * app's assets as its only data source. Service and core API factories hand out objects built
 * around this instance. Profile-based requests go first to IdCaptureService through reflection and
 * fall back to the built-in data capture path when the profile is not an ID-capture one. The
 * object also acts as its own extended settings, and unload clears both the engine and the
 * context.
 */
package com.mitavik.mobile.rtr;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.mitavik.mobile.ocr4.AssetDataSource;
import com.mitavik.mobile.ocr4.DataSource;
import com.mitavik.mobile.ocr4.DirectoryDataSource;
import com.mitavik.mobile.rtr.idcapture.IdCaptureService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Engine.EngineSettings lets getExtendedSettings return this same object, so settings
 * changes act directly on the held engine.
 */
class EngineImpl extends Engine implements Engine.EngineSettings {
    private static final String ARGUMENT_CALLBACK_IS_NULL_MESSAGE = "Argument 'callback' is null";
    private Context context;
    private com.mitavik.mobile.ocr4.Engine engine;
    /**
     * Kept so setExternalAssetsPath can append the assets again, after any external directories,
     * each time it rebuilds the list.
     */
    private final DataSource assetDataSource;
    /**
     * Holds the exact string last passed to setExternalAssetsPath, empty entries included; it
     * stays null until that call.
     */
    private String resourcesPath = null;

    private EngineImpl(Context context, com.mitavik.mobile.ocr4.Engine engine, DataSource assetDataSource) {
        this.context = context;
        this.engine = engine;
        this.assetDataSource = assetDataSource;
    }

    /**
     * Creates an instance of {@link Engine} interface with a license file.
     *
     * @param context         Current context.
     * @param licenseFileName File name
     * @return Created instance.
     * @throws IOException                                     Thrown if the file specified by {@code licenseFileName} cannot be
     *                                                         opened.
     * @throws Engine.LicenseException                         Thrown if the license is not valid or is not suitable for the application.
     */
    public static Engine create(Context context, String licenseFileName) throws IOException, LicenseException {
        if (licenseFileName == null)
            throw new IllegalArgumentException("Argument 'licenseFileName' is null");

        // Libraries are loaded on every create call, before any license or engine object is built;
        // repeated System.loadLibrary calls for an already loaded library have no effect.
        loadLibraries();

        AssetDataSource assetDataSource = new AssetDataSource(context.getAssets());
        // The license is resolved through the same asset data source the engine will later read
        // from.
        FileLicense license = new FileLicense(assetDataSource, licenseFileName);
        com.mitavik.mobile.ocr4.Engine engine = initializeEngine(assetDataSource, context, license);

        return new EngineImpl(context, engine, assetDataSource);
    }

    /**
     * Creates an instance of an {@link Engine} interface with a license data.
     *
     * @param context     Current context.
     * @param licenseData License file data.
     * @return Created instance.
     * @throws IOException                                     Thrown if the license data is invalid.
     * @throws Engine.LicenseException                         Thrown if the license is not valid or is not suitable for the application.
     */
    public static Engine create(Context context, byte[] licenseData) throws IOException, LicenseException {
        if (licenseData == null)
            throw new IllegalArgumentException("Argument 'licenseData' is null");

        loadLibraries();

        AssetDataSource assetDataSource = new AssetDataSource(context.getAssets());
        // The stream is closed by try-with-resources whether engine creation succeeds or throws;
        // the array length is passed alongside the stream.
        try (InputStream stream = new ByteArrayInputStream(licenseData)) {
            InputStreamLicense license = new InputStreamLicense(stream, licenseData.length);
            com.mitavik.mobile.ocr4.Engine engine = initializeEngine(assetDataSource, context, license);

            return new EngineImpl(context, engine, assetDataSource);
        }
    }

    /**
     * Returns null for a null profile or a non-ID-capture profile, which tells
     * getDataSchemesForProfile to fall back. Any reflection failure, including an exception thrown
     * inside the target method, becomes an IllegalArgumentException with no cause attached.
     */
    private DataCapture.DataScheme[] getDataSchemesForIdCaptureProfile(String profileName) {
        Class idCaptureClass = IdCaptureService.class;

        try {
            if (isIdCaptureProfile(profileName, idCaptureClass)) {
                Class<?>[] parameterTypes = new Class<?>[3];
                parameterTypes[0] = String.class;
                parameterTypes[1] = Context.class;
                parameterTypes[2] = com.mitavik.mobile.ocr4.Engine.class;
                Method method = idCaptureClass.getMethod("getDataSchemesForProfile", parameterTypes);
                return (DataCapture.DataScheme[]) method.invoke(null, profileName, context, engine);
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot resolve schemes for profile");
        }
        return null;
    }

    /**
     * The engine starts with the asset source only, and Protection.SetFilesDir receives the
     * context before createInstance runs.
     */
    private static com.mitavik.mobile.ocr4.Engine initializeEngine(AssetDataSource assetDataSource, Context context, License license) throws LicenseException {
        java.util.List<DataSource> dataSources = new ArrayList<>();
        dataSources.add(assetDataSource);
        Protection.SetFilesDir(context);
        return com.mitavik.mobile.ocr4.Engine.createInstance(context, dataSources, license);
    }

    /**
     * getMethod is called before the null check, so a missing isIdCaptureScheme method throws even
     * for a null profile; a null profile itself short-circuits to false without invoking it.
     */
    private boolean isIdCaptureProfile(String profileName, Class idCaptureClass) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = idCaptureClass.getMethod("isIdCaptureScheme", String.class, com.mitavik.mobile.ocr4.Engine.class);
        return (profileName != null) && (boolean) method.invoke(null, profileName, engine);
    }

    /**
     * ExtendedDC is optional: a missing library is swallowed. The two loads after it are
     * unguarded, so their failure propagates out of create.
     */
    private static void loadLibraries() {
        try {
            System.loadLibrary("ExtendedDC");
        } catch (UnsatisfiedLinkError ignored) {
        }
        com.mitavik.mobile.ocr4.Engine.loadNativeLibrary();
        System.loadLibrary("mitavik-mi-sdk");
    }

    @Override
    public IDataCaptureCoreAPI createDataCaptureCoreAPI() {
        return new DataCaptureCoreAPI(this);
    }

    @Override
    public IDataCaptureService createDataCaptureService(String profileName, IDataCaptureService.Callback callback) {
        if (callback == null)
            throw new IllegalArgumentException(ARGUMENT_CALLBACK_IS_NULL_MESSAGE);

        Class<?> idCaptureClass = IdCaptureService.class;

        try {
            // ID-capture profiles get an IdCaptureService built reflectively with (Context,
            // engine, profileName, callback); any other profile, including null, falls through to
            // DataCaptureService.
            if (isIdCaptureProfile(profileName, idCaptureClass)) {
                Class<?>[] parameterTypes = new Class<?>[4];
                parameterTypes[0] = Context.class;
                parameterTypes[1] = com.mitavik.mobile.ocr4.Engine.class;
                parameterTypes[2] = String.class;
                parameterTypes[3] = IDataCaptureService.Callback.class;
                return (IDataCaptureService) idCaptureClass.getConstructor(parameterTypes).newInstance(context, engine, profileName, callback);
            }
        } catch (InstantiationException | NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException();
        } catch (InvocationTargetException e) {
            // Runtime exceptions from the constructor are rethrown unchanged, so callers see the
            // service's own IllegalArgumentException and similar; checked causes become a bare
            // IllegalStateException.
            if (e.getTargetException() instanceof RuntimeException)
                throw (RuntimeException) e.getTargetException();
            throw new IllegalStateException();
        }

        try {
            return new DataCaptureService(context, this, profileName, callback);
        } catch (DataCaptureService.BadSchemeException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public IImageCaptureService createImageCaptureService(IImageCaptureService.Callback callback) {
        return new ImageCaptureService(context, this, callback);
    }

    @Override
    public IImagingCoreAPI createImagingCoreAPI() {
        return new ImagingCoreAPI(this, this.context);
    }

    @Override
    public IRecognitionCoreAPI createRecognitionCoreAPI() {
        return new RecognitionCoreAPI(this);
    }

    @Override
    public ITextCaptureService createTextCaptureService(ITextCaptureService.Callback callback) {
        if (callback == null)
            throw new IllegalArgumentException(ARGUMENT_CALLBACK_IS_NULL_MESSAGE);

        return new TextCaptureService(context, this, callback);
    }

    @Override
    public DataCapture.DataScheme[] getDataSchemesForProfile(String profileName) {
        // ID-capture schemes take precedence; DataSchemesListings is consulted only when that
        // lookup returns null.
        DataCapture.DataScheme[] schemesIdCapture = getDataSchemesForIdCaptureProfile(profileName);
        if (schemesIdCapture == null) {
            return DataSchemesListings.getDataSchemesForProfile(profileName);
        }
        return schemesIdCapture;
    }

    public File getNativeLibraryDir() {
        ApplicationInfo info = context.getApplicationInfo();
        // Read from the application info on each call rather than cached.
        return new File(info.nativeLibraryDir);
    }

    public com.mitavik.mobile.ocr4.Engine instance() {
        return engine;
    }

    @Override
    public void unload() {
        // The null check makes repeated unload calls harmless: the second one finds engine null
        // and does nothing. destroyInstance is static and takes no instance argument.
        if (engine != null) {
            com.mitavik.mobile.ocr4.Engine.destroyInstance();
            engine = null;
            context = null;
        }
    }

    /**
     * Because super.finalize is not called, no superclass finalization runs either; the engine is
     * released only through unload.
     */
    @Override
    public void finalize() throws Throwable {
        // The method does nothing.
    }

    @Override
    public EngineSettings getExtendedSettings() {
        return this;
    }

    @Override
    public void setExternalAssetsPath(String externalAssetsPath) {
        // Example: "/a;;/b" is passed whole to the native setter, then split into "/a", "" and
        // "/b". The empty entry is skipped, giving the sources [dir /a, dir /b, assets]. A null
        // path skips the native call and leaves only the assets.
        List<DataSource> dataSources = new ArrayList<>();
        if (externalAssetsPath != null) {
            this.nativeSetExternalAssetsPath(externalAssetsPath);

            // split drops trailing empty strings, and the isEmpty check below skips any remaining
            // empty entries between separators.
            String[] paths = externalAssetsPath.split(";");
            for (String path : paths) {
                if (!path.isEmpty())
                    dataSources.add(new DirectoryDataSource(path));
            }
        }
        dataSources.add(this.assetDataSource);
        // The engine's whole list is replaced, so directories from an earlier call are not kept;
        // external directories always come before the assets.
        this.engine.setDataSources(dataSources);
        this.resourcesPath = externalAssetsPath;
    }

    @Override
    public String getExternalAssetsPath() {
        return this.resourcesPath;
    }

    @Override
    public Language[] getLanguagesAvailableForOcr() {
        // Languages reported by the engine are converted into this API's Language values before
        // they are returned.
        return RecognitionCoreAPI.convertFromOcr(engine.getLanguagesAvailableForOcr());
    }

    @Override
    public Language[] getLanguagesAvailableForBcr() {
        return RecognitionCoreAPI.convertFromOcr(engine.getLanguagesAvailableForBcr());
    }

    @Override
    public License getLicense() {
        // Returns the license object held by the engine, which is the one given at creation.
        return engine.getLicense();
    }
}
