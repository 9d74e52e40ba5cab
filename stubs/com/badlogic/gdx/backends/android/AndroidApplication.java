/*
 * Keeps libGDX's Application contract for a listener without a GL surface: the view's
 * onSizeChanged feeds ViewGraphics and its touches go through ViewInput. renderFrame reposts
 * itself on the handler while running is set, so onPause stops frames by clearing that flag and
 * removing the pending post.
 */
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.GameActBase;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stand-in for the app's libGDX Android backend and its renderer, over the real gdx 1.11.0 core:
 * that backend's activity extends GameActBase and no registry serves it, and there is no GL here.
 * initializeForView sets Gdx.app, graphics (the view's size), files (internal = the app's assets,
 * absolute = files), input (the view's touches) and gl (a GL20 that compiles everything and draws
 * nothing). All runs on the main looper: while the activity is resumed, each frame creates the
 * listener once the view has a size, calls resize when the size changes, runs the postRunnable
 * queue and then render(). pause/resume/dispose follow the activity; when it is destroyed the
 * queue is dropped and on_runable_clear() lets the activity release what its table held. Back is
 * not caught, so it reaches the activity's onBackPressed.
 */
public abstract class AndroidApplication extends GameActBase implements Application {
    /** Frames start at most this often (a 60 Hz display), and at least 1 ms apart. */
    private static final long FRAME_MILLIS = 16;

    protected ApplicationListener listener;
    protected final ViewGraphics graphics = new ViewGraphics();
    protected final ViewInput input = new ViewInput();
    protected Files files;
    private final Array<Runnable> runnables = new Array<Runnable>();
    private final Array<Runnable> executedRunnables = new Array<Runnable>();
    private final Array<LifecycleListener> lifecycleListeners = new Array<LifecycleListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ApplicationLogger applicationLogger;
    private int logLevel = LOG_INFO;
    private boolean created;
    private boolean running;
    private boolean resized;
    private long lastFrameTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            renderFrame();
        }
    };

    /**
     * Called by the stand-in when the activity is destroyed, after the listener is disposed.
     */
    public abstract void on_runable_clear();

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        GdxNativesLoader.load();
        this.listener = listener;
        files = new AssetFiles(this);
        graphics.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, new NoDrawGL());
        setGdx();
        View view = new View(this) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                graphics.width = w;
                graphics.height = h;
                resized = true;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                input.onTouch(event);
                return true;
            }
        };
        view.setKeepScreenOn(config.useWakelock);
        hideBottomUIMenu(config.useImmersiveMode);
        return view;
    }

    /**
     * Gdx.audio and Gdx.net are left untouched here, unlike libGDX, which points them at the
     * backend's audio and net.
     */
    private void setGdx() {
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.files = files;
        Gdx.gl = graphics.gl;
        Gdx.gl20 = graphics.gl;
    }

    private void renderFrame() {
        if (!running) {
            return;
        }
        long start = SystemClock.uptimeMillis();
        // The surface exists once the view is laid out.
        if (!created && graphics.width > 0 && graphics.height > 0) {
            listener.create();
            created = true;
            lastFrameTime = start;
        }
        if (created) {
            if (resized) {
                resized = false;
                listener.resize(graphics.width, graphics.height);
            }
            graphics.deltaTime = (start - lastFrameTime) / 1000f;
            lastFrameTime = start;
            synchronized (runnables) {
                executedRunnables.clear();
                executedRunnables.addAll(runnables);
                runnables.clear();
            }
            for (Runnable runnable : executedRunnables) {
                runnable.run();
            }
            listener.render();
            graphics.frameId++;
        }
        // Unlike libGDX, whose frames come from the GL thread, the next frame here is a handler
        // post: a frame that took 5 ms waits 11 ms, and one that took 20 ms waits the 1 ms floor.
        handler.postDelayed(frame, Math.max(1, FRAME_MILLIS - (SystemClock.uptimeMillis() - start)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener != null) {
            setGdx();
            if (created) {
                listener.resume();
                for (LifecycleListener lifecycleListener : lifecycleListeners) {
                    lifecycleListener.resume();
                }
            }
            running = true;
            handler.post(frame);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        running = false;
        handler.removeCallbacks(frame);
        if (created) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.pause();
            }
            listener.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (created) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.dispose();
            }
            listener.dispose();
            created = false;
        }
        Texture.clearAllTextures(this);
        ShaderProgram.clearAllShaderPrograms(this);
        Mesh.clearAllMeshes(this);
        synchronized (runnables) {
            runnables.clear();
        }
        on_runable_clear();
        super.onDestroy();
    }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        // Null in this stub, unlike libGDX's Android backend, which returns its audio.
        return null;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        // Null in this stub, unlike libGDX's Android backend, which returns its net.
        return null;
    }

    @Override
    public void log(String tag, String message) {
        // Messages go straight to android.util.Log: a logger set through setApplicationLogger is
        // kept but not used, unlike libGDX, which logs through it.
        if (logLevel >= LOG_INFO) Log.i(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) Log.i(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) Log.e(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) Log.e(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) Log.d(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) Log.d(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
        this.applicationLogger = applicationLogger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return applicationLogger;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public Preferences getPreferences(String name) {
        // Null in this stub, unlike libGDX, which returns preferences backed by SharedPreferences.
        return null;
    }

    @Override
    public Clipboard getClipboard() {
        // Null in this stub, unlike libGDX, which returns an Android clipboard.
        return null;
    }

    @Override
    public void exit() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.removeValue(listener, true);
    }

    /**
     * The view's size, the time since the last frame and the GL20 below.
     */
    static class ViewGraphics extends MockGraphics {
        int width;
        int height;
        float deltaTime;
        long frameId;
        GL20 gl;

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getBackBufferWidth() {
            return width;
        }

        @Override
        public int getBackBufferHeight() {
            return height;
        }

        @Override
        public float getDeltaTime() {
            return deltaTime;
        }

        @Override
        public long getFrameId() {
            return frameId;
        }

        @Override
        public GL20 getGL20() {
            return gl;
        }

        @Override
        public GraphicsType getType() {
            return GraphicsType.AndroidGL;
        }
    }

    /**
     * Hands the view's touches (view coordinates, y down, as libGDX's) to the input processor.
     */
    static class ViewInput extends MockInput {
        private InputProcessor processor;

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }

        /**
         * Unlike libGDX's Android input, which queues touches and hands them to the processor
         * during the next frame, this stub calls the processor at once, between frames.
         */
        void onTouch(MotionEvent event) {
            if (processor == null) {
                return;
            }
            int index = event.getActionIndex();
            int x = (int) event.getX(index);
            int y = (int) event.getY(index);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    processor.touchDown(x, y, event.getPointerId(index), Buttons.LEFT);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    processor.touchUp(x, y, event.getPointerId(index), Buttons.LEFT);
                    break;
                case MotionEvent.ACTION_MOVE:
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        processor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
                    }
                    break;
            }
        }
    }

    /**
     * Internal files are the app's assets; the other types are plain files.
     */
    static class AssetFiles implements Files {
        private final AssetManager assets;
        private final String localPath;
        private final File externalDir;

        AssetFiles(Context context) {
            assets = context.getAssets();
            localPath = context.getFilesDir().getAbsolutePath() + "/";
            externalDir = context.getExternalFilesDir(null);
        }

        @Override
        public FileHandle getFileHandle(String path, FileType type) {
            if (type == FileType.Internal) {
                return new AssetFileHandle(assets, path);
            }
            return new FileHandle(path, type) {
            };
        }

        @Override
        public FileHandle classpath(String path) {
            return getFileHandle(path, FileType.Classpath);
        }

        @Override
        public FileHandle internal(String path) {
            return getFileHandle(path, FileType.Internal);
        }

        @Override
        public FileHandle external(String path) {
            return getFileHandle(path, FileType.External);
        }

        @Override
        public FileHandle absolute(String path) {
            return getFileHandle(path, FileType.Absolute);
        }

        @Override
        public FileHandle local(String path) {
            return getFileHandle(path, FileType.Local);
        }

        @Override
        public String getExternalStoragePath() {
            return externalDir == null ? null : externalDir.getAbsolutePath() + "/";
        }

        @Override
        public boolean isExternalStorageAvailable() {
            return externalDir != null;
        }

        @Override
        public String getLocalStoragePath() {
            return localPath;
        }

        @Override
        public boolean isLocalStorageAvailable() {
            return true;
        }
    }

    /**
     * A file under the app's assets, read through the AssetManager.
     */
    static class AssetFileHandle extends FileHandle {
        private final AssetManager assets;

        AssetFileHandle(AssetManager assets, String path) {
            super(path.replace('\\', '/'), Files.FileType.Internal);
            this.assets = assets;
        }

        @Override
        public FileHandle child(String name) {
            return new AssetFileHandle(assets, file.getPath().length() == 0 ? name : new File(file, name).getPath());
        }

        @Override
        public FileHandle sibling(String name) {
            return parent().child(name);
        }

        @Override
        public FileHandle parent() {
            File parent = file.getParentFile();
            return new AssetFileHandle(assets, parent == null ? "" : parent.getPath());
        }

        @Override
        public InputStream read() {
            try {
                return assets.open(path());
            } catch (IOException e) {
                throw new GdxRuntimeException("Error reading file: " + file + " (Internal)", e);
            }
        }

        @Override
        public boolean exists() {
            try {
                assets.open(path()).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public long length() {
            try {
                InputStream input = assets.open(path());
                try {
                    return input.available();
                } finally {
                    input.close();
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }

    /**
     * GL20 of a driver that compiles and links every shader, hands out handles and draws nothing.
     */
    static class NoDrawGL implements InvocationHandler {
        private int handles;

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            String name = method.getName();
            Class<?> type = method.getReturnType();
            if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate"))) {
                return ++handles;
            }
            // Only compile and link status report success; every other pname writes 0, where a GL
            // driver reports real values.
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            if (type == String.class) {
                return "";
            }
            if (type == int.class) {
                return 0;
            }
            if (type == boolean.class) {
                return false;
            }
            return null;
        }
    }
}
