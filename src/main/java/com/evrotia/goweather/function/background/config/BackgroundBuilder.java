/*
 * Turns a BackgroundBean description into a BitmapContainer holding image layers with animations
 * attached, sized for the device. The constructor fixes the target pixel size and the Context
 * whose resources hold the images, and only then can buildBackground run. buildBackground loads
 * the background and foreground images and adds an optional SensorParallaxView overlay. It then
 * turns each element into a BitmapLayer (type 0, slide animations only) or a MatrixLayer (type 1,
 * the full effect tree from createEffectGroup). Design coordinates are baseWidth units wide and
 * 800 units high, and alignX, alignY and the resolve helpers map them to pixels.
 */
package com.evrotia.goweather.function.background.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.evrotia.goweather.animation.Animation2;
import com.evrotia.goweather.animation.AnimationSet;
import com.evrotia.goweather.animation.Layer;
import com.evrotia.goweather.animation.SlideAnimation;
import com.evrotia.goweather.animation.BitmapLayer;
import com.evrotia.goweather.animation.BitmapContainer;
import com.evrotia.goweather.animation.RotateAnimation2;
import com.evrotia.goweather.animation.ScaleAnimation2;
import com.evrotia.goweather.animation.SensorParallaxView;
import com.evrotia.goweather.function.background.bean.ImageItemBean;
import com.evrotia.goweather.function.background.bean.ScaleBean;
import com.evrotia.goweather.function.background.bean.BackgroundBean;
import com.evrotia.goweather.function.background.bean.OverlayBean;
import com.evrotia.goweather.function.background.bean.ComponentGroupBean;
import com.evrotia.goweather.function.background.bean.MoveBean;
import com.evrotia.goweather.function.background.bean.BackgroundImageBean;
import com.evrotia.goweather.function.background.bean.ForegroundImageBean;
import com.evrotia.goweather.function.background.bean.ElementBean;
import com.evrotia.goweather.function.background.bean.AnimationBean;
import com.evrotia.goweather.function.background.bean.FadeBean;
import com.evrotia.goweather.function.background.bean.RotateBean;
import com.evrotia.goweather.function.background.bean.SlideBean;
import com.evrotia.goweather.function.background.bean.FrameBean;
import com.evrotia.goweather.function.background.bean.FrameBean.FrameItem;
import com.evrotia.goweather.animation.TranslateAnimation;
import com.evrotia.goweather.animation.AlphaAnimation2;
import com.evrotia.goweather.animation.FrameAnimation;
import com.evrotia.goweather.animation.MatrixLayer;

import java.util.HashMap;

public class BackgroundBuilder {

	/**
	 * Parsed description of the whole background; createFrameEffect reads it again for its package
	 * name.
	 */
	private BackgroundBean bean;
	/**
	 * Context whose Resources supply every image. It is the caller's own context unless the bean
	 * names another package that can be opened.
	 */
	private Context packageContext;
	/**
	 * Caller's context, passed to every layer and view this builder creates.
	 */
	private Context mContext;

	/**
	 * Design width in units; the constructor always replaces the 480 start value with the bean's
	 * base width.
	 */
	private float baseWidth = 480;
	/**
	 * Target width in pixels; design x values are multiplied by scaledWidth / baseWidth.
	 */
	private int scaledWidth;
	/**
	 * Display density, used to convert bitmap pixel sizes back into design units.
	 */
	private float density;
	/**
	 * Target height in pixels, always the longer side; the 800 design units of height map onto it.
	 */
	private int screenHeight;

	public BackgroundBuilder(Context context, BackgroundBean bean, int binWidth, int binHeight,
			boolean isWallpaper) {
		this.bean = bean;
		mContext = context;
		baseWidth = bean.getSize().getBaseWidth();
		density = context.getResources().getDisplayMetrics().density;
		// The shorter side always becomes the width and the longer side the height, so landscape
		// 1920x1080 gives the same result as portrait 1080x1920. With a base width of 480 that is
		// scaledWidth 1080 and screenHeight 1920; any other base width scales the width by
		// baseWidth / 480.
		if(binWidth < binHeight){
			scaledWidth = (int) (baseWidth / 480 * binWidth);
			screenHeight = binHeight;
		} else {
			scaledWidth = (int) (baseWidth / 480 * binHeight);
			screenHeight = binWidth;
		}
		// Has to be set up before buildBackground, which reads all images through packageContext.
		loadPackageContext(context, this.bean.getPackageName());
	}

	/**
	 * Uses the current display size in pixels as the target.
	 */
	public BackgroundBuilder(Context context, BackgroundBean bean, boolean isWallpaper) {
		this(context, bean, context.getResources().getDisplayMetrics().widthPixels, context
				.getResources().getDisplayMetrics().heightPixels, isWallpaper);
	}

	private void loadPackageContext(Context context, String packageName) {
		packageContext = context;
		// Images in the app's own package come from the given context, while another package needs
		// its own context to reach its resources. If that package can't be found, the exception is
		// printed and the app's own context is kept.
		if (!packageName.equals(context.getPackageName())) {
			try {
				packageContext = context.createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the name is null, no drawable or mipmap resource matches, its image type
	 * can't be read, or decoding runs out of memory.
	 */
	private Bitmap loadBitmap(Resources r, String imageName, String packageName) {
		Bitmap b = null;

		if (imageName != null) {
			// Drawable resources are tried first, then mipmap; an id of 0 means neither exists.
			int id = r.getIdentifier(imageName, "drawable", packageName);
			
			if(id == 0){
				id = r.getIdentifier(imageName, "mipmap", packageName);
			}
			if (id != 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This bounds-only pass reads the image type without allocating pixels. The
				// options object is replaced before the real decode, so this sample size doesn't
				// carry over and that decode runs at full resolution.
				options.inSampleSize = 4;
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(r, id, options);
				if (options.outMimeType == null) {
					return null;
				}
				// JPEG and BMP images decode as 16-bit RGB_565, half the memory of ARGB_8888; all
				// other types keep ARGB_8888 so their transparency survives.
				if (options.outMimeType.equalsIgnoreCase("image/jpeg")
						|| options.outMimeType.equalsIgnoreCase("image/bmp")) {
					options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
				} else {
					options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				}
				// An OutOfMemoryError is caught, a collection is requested, and b stays null.
				try {
					b = BitmapFactory.decodeResource(r, id, options);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
			}
		}
		return b;
	}

	/**
	 * Uses the same lookup and decode as loadBitmap, then resizes the result with filtering to
	 * exactly w by h pixels.
	 */
	private Bitmap loadScaledBitmap(Resources r, String imageName, String packageName, int w, int h) {
		Bitmap b = null;
		if (imageName != null) {
			int id = r.getIdentifier(imageName, "drawable", packageName);
			if(id == 0){
				id = r.getIdentifier(imageName, "mipmap", packageName);
			}
			if (id != 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(r, id, options);
				if (options.outMimeType == null) {
					return null;
				}
				if (options.outMimeType.equalsIgnoreCase("image/jpeg")
						|| options.outMimeType.equalsIgnoreCase("image/bmp")) {
					options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
				} else {
					options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				}
				try {
					b = BitmapFactory.decodeResource(r, id, options);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
				// Resizes only when the decoded size differs. If resizing runs out of memory, the
				// unscaled bitmap is returned instead.
				if (b != null && (b.getWidth() != w || b.getHeight() != h)) {
					try {
						b = Bitmap.createScaledBitmap(b, w, h, true);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}
				}
			}
		}
		return b;
	}

	/**
	 * Looks up image identifiers under packageName in packageContext's resources. The container's
	 * children are the overlay first, when there is one, then the elements in bean order. Elements
	 * of unknown type, and elements whose builder returns null, are left out.
	 */
	public BitmapContainer buildBackground(String packageName) {
		BitmapContainer bc;
		// Cache keyed by image name for this call only, so images with the same name are decoded
		// once and shared by every layer that uses them.
		HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
		Resources r = packageContext.getResources();
		Bitmap bg = null;
		Bitmap fg = null;
		BackgroundImageBean bgi = bean.getBackgroundImage();
		ForegroundImageBean fgi = bean.getForegroundImage();
		// Without a background bean the base size stays 1x1. Fraction-mode element positions are
		// taken relative to this base size.
		int noBgImageW = 1;
		int noBgImageH = 1;
		int background = Color.TRANSPARENT;
		int b_x = 0;
		int b_y = 0;
		if (bgi != null) {
			String imageName = bgi.getImageName();
			// The map is still empty here, so a named background image is always decoded.
			bg = bitmaps.get(imageName);
			if (bg == null && imageName != null) {
				bg = loadBitmap(r, imageName, packageName);
				if (bg != null) {
					bitmaps.put(imageName, bg);
				} else {
					bg = null;
				}
			}
			background = bgi.getColor();
			// With no image, or one that failed to load, the bean's declared width and height
			// serve as the base size; otherwise the decoded pixel size does.
			if (bg == null) {
				noBgImageW = bgi.getWidth();
				noBgImageH = bgi.getHeight();
			} else {
				noBgImageW = bg.getWidth();
				noBgImageH = bg.getHeight();
			}
		}
		if (fgi != null) {
			String imageName = fgi.getImageName();
			fg = bitmaps.get(imageName);
			if (fg == null && imageName != null) {
				fg = loadBitmap(r, imageName, packageName);
				if (fg != null) {
					bitmaps.put(imageName, fg);
				} else {
					fg = null;
				}
			}
		}
		// The container's origin is fixed at 0,0, and it also receives the target pixel size.
		bc = new BitmapContainer(mContext, b_x, b_y, noBgImageW, noBgImageH, bg, fg, scaledWidth,
				screenHeight);
		bc.setBackgroundColor(background);
		if (bgi != null) {
			bc.setPaintFlags(bgi.getPaintFlags());
			bc.setFitCenter(bgi.isFitCenter());
		}

		SensorParallaxView ppv = null;
		Bitmap overlayBitmap = null;
		OverlayBean overlayBean = bean.getOverlay();
		if (overlayBean != null) {
			String imageName = overlayBean.getImageName();
			overlayBitmap = bitmaps.get(imageName);
			// The overlay bitmap is looked up in the cache but never stored in it.
			if (overlayBitmap == null && imageName != null) {
				overlayBitmap = loadBitmap(r, imageName, packageName);
			}
			// The overlay covers the whole target area and is still created when its bitmap is
			// null.
			ppv = new SensorParallaxView(mContext, 0, 0, scaledWidth, screenHeight,
					overlayBitmap, scaledWidth, screenHeight);

			ppv.setPaintFlags(overlayBean.getPaintFlags());
		}
		if (ppv != null) {
			// Added before any element, so it is the container's first child.
			bc.addChild(ppv);
		}

		int elementCount = bean.getElementCount();
		Layer b = null;

		ElementBean bb = null;
		for (int i = 0; i < elementCount; i++) {
			bb = bean.getElement(i);
			if (bb == null) {
				continue;
			}

			// A type 1 element must be an ImageItemBean for this cast to succeed.
			switch (bb.getType()) {
			case 0:
				b = createLayer(bb, r, packageName, noBgImageW, noBgImageH, bitmaps);
				break;
			case 1:
				ImageItemBean ib = (ImageItemBean) bb;
				b = createImageItem(ib, r, packageName, noBgImageW, noBgImageH, bitmaps);
				break;
			default:
				b = null;
				break;
			}
			if (b == null) {
				continue;
			}
			bc.addChild(b);
		}

		// Only the name map is emptied; the layers that hold the bitmaps still reference them.
		bitmaps.clear();
		return bc;
	}

	/**
	 * Rescales input from a range of (max - fixValue) units onto (defaultValue - fixValue1)
	 * pixels. As alignY calls it (max 800, fixValue 38, fixValue1 0, screenHeight 1920), an input
	 * of 381 gives 1920 * 381 / 762 = 960.
	 */
	private float ratio(float input, float max, int defaultValue, float fixValue, float fixValue1) {
		return ((float) defaultValue - fixValue1) * input / (max - fixValue);
	}

	/**
	 * Builds a MatrixLayer and returns null whenever the image name is null or no bitmap loads.
	 * Alpha, rotation, horizontal scale, both pivots and paint flags come from the bean, and its
	 * animation tree becomes the layer's driver.
	 */
	private Layer createImageItem(ImageItemBean bb, Resources r, String packageName,
			int originWidth, int originHeight, HashMap<String, Bitmap> bitmaps) {
		MatrixLayer b = null;
		int width = 0;
		int height = 0;
		float wS = 0;
		float hS = 0;
		if (bb != null) {
			String imageName = bb.getImageName();
			width = bb.getWidth();
			height = bb.getHeight();
			// A positive design size is converted to pixels, the width by scaledWidth / baseWidth
			// and the height by screenHeight / 800. With base width 480, scaledWidth 1080 and
			// screenHeight 1920, a 240x400 item becomes 540x960. wS and hS keep the design size
			// for the alignment math.
			if (width > 0 && height > 0) {
				wS = width;
				hS = height;

				width = (int) (wS / baseWidth * scaledWidth);// 原宽度与原背景图的比例乘新背景图宽度得到的新宽度
				height = (int) (hS / 800f * screenHeight);
			}
			Bitmap layerBitmap = null;
			int x = 0;
			int y = 0;
			if (imageName != null) {
				layerBitmap = bitmaps.get(imageName);
				if (layerBitmap == null) {
					// With a known pixel size the bitmap is resized to that size and cached under
					// its plain name. A later element with the same name then reuses this resized
					// copy.
					if (width > 0 && height > 0) {
						layerBitmap = loadScaledBitmap(r, imageName, packageName, width, height);
					} else {
						layerBitmap = loadBitmap(r, imageName, packageName);
					}
					if (layerBitmap != null) {
						bitmaps.put(imageName, layerBitmap);
					}
				}
				// A missing bitmap with a zero design dimension returns here. A missing bitmap in
				// any other case also ends as null, because the layer below is built only when a
				// bitmap exists.
				if (layerBitmap == null && (bb.getWidth() == 0 || bb.getHeight() == 0)) {
					return null;
				}
				if (layerBitmap != null) {
					// Without a design size, the bitmap's pixel size is used and converted to
					// design units as pixels / density * 1.5. For example, a 300-pixel-wide bitmap
					// at density 3.0 gives wS = 150.
					if (width <= 0 || height <= 0) {
						width = layerBitmap.getWidth();
						height = layerBitmap.getHeight();
						wS = width / density * 1.5f;
						hS = height / density * 1.5f;
					}
					int align = bb.getAlign();
					// Fraction-mode positions scale against originWidth and originHeight, the
					// background's base size, not the screen.
					x = resolveX(bb.getX(), bb.getXMode(), originWidth, align, width, wS);
					y = resolveY(bb.getY(), bb.getYMode(), originHeight, align, height, hS);
					b = new MatrixLayer(mContext, x, y, width, height, layerBitmap, scaledWidth,
							screenHeight);
					b.setAlpha(bb.getAlpha());
					b.setRotation(bb.getRotation());
					align = bb.getRotationPivotXAlign();
					// resolveSize takes these arguments by position. The bean's pivot align value
					// selects the mode, the bean's pivot mode value is the number that gets scaled
					// or multiplied, x is the offset in fraction mode and the layer width is the
					// size.
					int rotaPivotX = resolveSize(x, bb.getRotationPivotXMode(), align, b.getWidth(),
							baseWidth, scaledWidth, 0);
					b.setRotationPivotX(rotaPivotX);
					align = bb.getRotationPivotYAlign();
					// The vertical pivot uses the same mapping, against 800 design units and
					// screenHeight.
					int rotaPivotY = resolveSize(y, bb.getRotationPivotYMode(), align, b.getHeight(),
							800f,
							screenHeight,
							0);
					b.setRotationPivotY(rotaPivotY);

					// Only the horizontal scale is applied from the bean.
					b.setScaleX(bb.getScaleX());

					align = bb.getPivotXAlign();
					int scalePivotX = resolveSize(x, bb.getPivotXMode(), align, b.getWidth(),
							baseWidth, scaledWidth, 0);
					b.setPivotX(scalePivotX);
					align = bb.getPivotYAlign();
					int scalePivotY = resolveSize(y, bb.getPivotYMode(), align, b.getHeight(),
							800f,
							screenHeight,
							0);
					b.setPivotY(scalePivotY);

					b.setPaintFlags(bb.getPaintFlags());
					// The effect tree receives the layer's pixel size and design size, plus the
					// background base size and the layer position.
					AnimationSet effect = createEffectGroup(bb.getAnimations(), b.getWidth(),
							b.getHeight(), originWidth, originHeight, x, y, bitmaps, wS, hS);
					if (effect != null) {
						b.setDriver(effect);
					}
				}
			}
		}

		return b;
	}

	/**
	 * Builds a BitmapLayer and returns null when the image name is null or no bitmap loads. Unlike
	 * createImageItem, it always decodes the bitmap at its own size and caches it that way, even
	 * when the layer's size differs.
	 */
	private Layer createLayer(ElementBean bb, Resources r, String packageName, int originWidth,
			int originHeight, HashMap<String, Bitmap> bitmaps) {
		BitmapLayer b = null;
		if (bb != null) {
			String imageName = bb.getImageName();
			if (imageName != null) {
				Bitmap layerBitmap = bitmaps.get(imageName);
				if (layerBitmap == null) {
					layerBitmap = loadBitmap(r, imageName, packageName);
					if (layerBitmap != null) {
						bitmaps.put(imageName, layerBitmap);
					}
				}
				if (layerBitmap != null) {
					int width = 0;
					int height = 0;
					width = bb.getWidth();
					height = bb.getHeight();
					float wS = 0;
					float hS = 0;
					// Sizing follows createImageItem. A positive design size is scaled to pixels;
					// otherwise the bitmap's pixel size is used and converted to design units.
					if (width > 0 && height > 0) {
						wS = width;
						hS = height;
						width = (int) (wS / baseWidth * scaledWidth);
						height = (int) (hS / 800f * screenHeight);
					} else {
						width = layerBitmap.getWidth();
						height = layerBitmap.getHeight();
						wS = width / density * 1.5f;
						hS = height / density * 1.5f;
					}
					int align = bb.getAlign();
					int x = resolveX(bb.getX(), bb.getXMode(), originWidth, align, width, wS);
					int y = resolveY(bb.getY(), bb.getYMode(), originHeight, align, height, hS);
					b = new BitmapLayer(mContext, x, y, width, height, layerBitmap, scaledWidth,
							screenHeight);

					ComponentGroupBean animations = bb.getAnimations();
					AnimationSet effect = new AnimationSet(1);
					// Reads only the first component of the element's animations, which must be a
					// group. Its slide components become the layer's driver, wrapped in an outer
					// set.
					ComponentGroupBean cgb = (ComponentGroupBean) animations.getComponent(0);
					if (cgb != null) {
						AnimationSet animationSet = createComponentEffects(cgb, b, width, wS,
								height, hS);
						if (animationSet != null) {
							effect.attach(animationSet);
							b.setDriver(effect);
						}
					}
				}
			}
		}
		return b;
	}

	/**
	 * Produces one Animation2 per supported component: 1 scale, 2 fade, 3 move, 4 rotate, 5 frame,
	 * and 6 a nested group built recursively with the same arguments. Null components and other
	 * types are skipped, and an empty set is returned rather than null.
	 */
	private AnimationSet createEffectGroup(ComponentGroupBean bb, int width, int height,
			int originWidth, int originHeight, float x, float y, HashMap<String, Bitmap> bitmaps,
			float wS, float hS) {
		int count = bb.getComponentCount();
		AnimationSet set = new AnimationSet(1);
		for (int i = 0; i < count; i++) {
			AnimationBean ab = bb.getComponent(i);
			if (ab == null) {
				continue;
			}
			Animation2 a;
			switch (ab.getType()) {
			case 2:
				FadeBean fab = (FadeBean) ab;
				a = createFadeEffect(fab);
				break;
			case 3:
				MoveBean mb = (MoveBean) ab;
				// Fraction-mode move values are taken against the full target size, not the layer
				// or the background.
				a = createMoveEffect(mb, width, height, scaledWidth, screenHeight, wS, hS);
				break;
			case 4:
				a = createRotateEffect((RotateBean) ab, width, height, wS, hS);
				break;
			case 1:
				a = createScaleEffect((ScaleBean) ab, width, height, x, y, wS, hS);
				break;
			case 5:
				a = createFrameEffect((FrameBean) ab, width, height, bitmaps);
				break;
			case 6:
				a = createEffectGroup((ComponentGroupBean) ab, width, height, originWidth,
						originHeight, x, y, bitmaps, wS, hS);
				break;
			default:
				a = null;
				break;
			}
			if (a == null) {
				continue;
			}
			set.attach(a);
		}
		return set;
	}

	// Maps a design-space x coordinate to screen pixels for the given alignment.
	private int alignX(float aW, float wi, float wS, int align) {
		int rX = 0;
		// Read together with alignY, align picks an anchor: 1 top-left, 2 bottom-left, 3
		// top-right, 4 bottom-right and 5 center; any other value behaves like top-left.
		switch (align) {
		case 1:
			rX = (int) (aW / baseWidth * scaledWidth);
			break;
		case 2:
			rX = (int) (aW / baseWidth * scaledWidth);
			break;
		case 3:
			// Right anchor: the design right edge (aW + wS) is scaled, the pixel width wi is
			// subtracted, and 1 is added. With base width 480, scaledWidth 1080, aW 100, wS 80 and
			// wi 180, that is 180 / 480 * 1080 = 405, minus 180, plus 1, giving 226.
			rX = (int) ((aW + wS) / baseWidth * scaledWidth - wi) + 1;
			break;
		case 4:
			rX = (int) ((aW + wS) / baseWidth * scaledWidth - wi) + 1;
			break;
		// Center anchor: the design center (aW + wS / 2) is scaled and half the pixel width is
		// subtracted. With the numbers above, 140 / 480 * 1080 = 315, minus 90, gives 225.
		case 5:
			// 居中
			rX = (int) ((0.5f * wS + aW) / baseWidth * scaledWidth - 0.5f * wi);
			break;
		default:
			rX = (int) (aW / baseWidth * scaledWidth);
			break;
		}
		return rX;
	}

	// Maps a design-space y coordinate (800 units high) to screen pixels for the given alignment.
	private int alignY(float aH, float hi, float hS, int align, float textHeight, float tempHeight) {
		int rY = 0;
		// Top anchors scale aH over the full 800 units. Bottom and center anchors first compress
		// aH into 800 - textHeight units (762 for the value 38 that every caller passes), add the
		// design height, and let ratio stretch that range back over the screen.
		switch (align) {
		case 1:
			rY = (int) (aH / 800f * (screenHeight - tempHeight));
			break;
		// Bottom anchor example with aH 400, hS 100, hi 240 and screenHeight 1920: 400 / 800 * 762
		// = 381, plus 100 is 481. ratio then gives 1920 * 481 / 762 ≈ 1211.97; minus 240 and
		// truncated that is 971, plus 1 gives 972.
		case 2:
			rY = (int) (ratio(aH / 800f * (800f - textHeight) + hS, 800f, screenHeight, textHeight,
							tempHeight) - hi) + 1;
			break;
		case 3:
			rY = (int) (aH / 800f * (screenHeight - tempHeight));
			break;
		case 4:
			rY = (int) (ratio(aH / 800f * (800f - textHeight) + hS, 800f, screenHeight, textHeight,
							tempHeight) - hi) + 1;
			break;
		// Half the design height is added to the compressed aH before ratio, and half the pixel
		// height is subtracted afterwards.
		case 5:
			// 居中
			rY = (int) (ratio(0.5f * hS + aH / 800f * (800f - textHeight), 800f, screenHeight,
					textHeight, tempHeight) - 0.5f * hi);
			break;
		default:
			rY = (int) (aH / 800f * (screenHeight - tempHeight));
			break;
		}
		return rY;
	}

	/**
	 * Builds a translation between two points resolved with the bean's single align value, while
	 * each coordinate has its own mode. In mode 1 a point is a design coordinate placed by alignX
	 * or alignY; otherwise it is a fraction of the scaledWidth and scaledHeight arguments. The
	 * bean's start and end scale go along with the translation.
	 */
	private Animation2 createMoveEffect(MoveBean bb, float wi, float hi, float scaledWidth,
			float scaledHeight, float wS, float hS) {
		int align = bb.getAlign();
		float aWFromValue = bb.getFromX();
		float aHFromValue = bb.getFromY();
		int fromX = resolveX(aWFromValue, bb.getFromXMode(), scaledWidth, align, wi, wS);
		int fromY = resolveY(aHFromValue, bb.getFromYMode(), scaledHeight, align, hi, hS);
		float aWToValue = bb.getToX();
		float aHToValue = bb.getToY();
		int toX = resolveX(aWToValue, bb.getToXMode(), scaledWidth, align, wi, wS);
		int toY = resolveY(aHToValue, bb.getToYMode(), scaledHeight, align, hi, hS);

		return new TranslateAnimation(1, 2, fromX, fromY, toX, toY, bb.getDuration(),
				2, bb.getRepeatMode(), bb.getRepeatCount(), 0f, 0f, bb.getScaleFrom(),
				bb.getScaleTo(), bb.getStartOffset(), bb.getFillAfter());
	}

	/**
	 * resolveScale is called with a factor of 1, so both of its branches return the from value
	 * unchanged. In pivot mode 0 the pivot is a design coordinate placed by alignX and alignY with
	 * the bean's align. Any other mode multiplies the pivot by the layer's pixel size, so 0.5 on a
	 * 540-pixel-wide layer gives 270.
	 */
	private Animation2 createScaleEffect(ScaleBean bb, int width, int height, float x, float y,
			float wS, float hS) {
		float translateXFrom = resolveScale(bb.getTranslateXFrom(), bb.getTranslateXTo(), 1f);
		float translateYFrom = resolveScale(bb.getTranslateYFrom(), bb.getTranslateYTo(), 1f);

		float fromX = resolveScale(bb.getScaleXFrom(), bb.getScaleXTo(), 1f);
		float fromY = resolveScale(bb.getScaleYFrom(), bb.getScaleYTo(), 1f);
		float translateX;
		float translateY;

		int align = bb.getAlign();
		int pivotXMode = bb.getPivotXMode();
		float pivotX = bb.getPivotX();
		if (pivotXMode == 0) {
			translateX = alignX(pivotX, width, wS, align);
		} else {
			translateX = pivotX * width;
		}
		int pivotYMode = bb.getPivotYMode();
		float pivotY = bb.getPivotY();
		if (pivotYMode == 0) {
			translateY = alignY(pivotY, height, hS, align, 38, 0);
		} else {
			translateY = pivotY * height;
		}

		return new ScaleAnimation2(1, translateXFrom, translateYFrom, fromX, fromY,
				bb.getPivotXMode(), translateX, bb.getPivotYMode(), translateY, bb.getDuration(), 2,
				bb.getRepeatMode(), bb.getRepeatCount(), bb.getStartOffset(), bb.getFillAfter());

	}

	/**
	 * In mode 0 a pivot is a design coordinate scaled to pixels with no alignment. For example,
	 * pivotX 240 with base width 480 and scaledWidth 1080 gives 540, and pivotY 400 with
	 * screenHeight 1920 gives 960. Other modes multiply the pivot by the layer's pixel size.
	 */
	private Animation2 createRotateEffect(RotateBean bb, int width, int height, float wS, float hS) {
		float fromD = bb.getFromDegrees();
		float toD = bb.getToDegrees();
		float px;
		float py;
		int pivotXMode = bb.getPivotXMode();
		float pivotX = bb.getPivotX();
		if (pivotXMode == 0) {
			int newWidth = scaledWidth;
			px = (pivotX / baseWidth * newWidth);
		} else {
			px = pivotX * width;
		}
		int pivotYMode = bb.getPivotYMode();
		float pivotY = bb.getPivotY();
		if (pivotYMode == 0) {
			int newHeight = screenHeight + 0;
			py = (pivotY / 800f * newHeight);
		} else {
			py = pivotY * height;
		}
		int duration = bb.getDuration();
		int repeatMode = bb.getRepeatMode();
		int repeatCount = bb.getRepeatCount();
		return new RotateAnimation2(1, fromD, toD, bb.getPivotXMode(), px,
				bb.getPivotYMode(), py, duration, 2, repeatMode, repeatCount,
				bb.getStartOffset(), bb.getFillAfter());
	}

	/**
	 * Adds the bean's frame items in order. Items without a name and images that fail to load are
	 * skipped, so the animation can hold fewer frames than getAmount reports.
	 */
	private Animation2 createFrameEffect(FrameBean bb, int width, int height,
			HashMap<String, Bitmap> bitmaps) {
		FrameAnimation fa = new FrameAnimation(1, bb.getRepeatMode(),
				bb.getRepeatCount(), bb.getDuration(), 2, bb.getStartOffset(),
				bb.getFillAfter());
		Resources r = packageContext.getResources();
		int count = bb.getAmount();
		for (int i = 0; i < count; i++) {
			FrameItem fi = bb.getFrame(i);
			if (fi == null || fi.imageName == null || fi.imageName.length() <= 0) {
				continue;
			}
			// Cached bitmaps are reused at whatever size they have. Newly loaded frames are
			// resized to the layer when its size is positive, and they are not cached, so a name
			// repeated across frames is decoded again.
			Bitmap b = bitmaps.get(fi.imageName);
			if (b == null) {
				if (width > 0 && height > 0) {
					// Looks the frame up under the bean's package name, not the name passed to
					// buildBackground.
					b = loadScaledBitmap(r, fi.imageName, bean.getPackageName(), width, height);
				} else {
					b = loadBitmap(r, fi.imageName, bean.getPackageName());
				}
				if (b != null) {
					fa.addFrame(b, fi.offsetX, fi.offsetY, fi.visibility);
				}
			} else {
				fa.addFrame(b, fi.offsetX, fi.offsetY, fi.visibility);
			}
		}
		return fa;
	}

	/**
	 * Turns the slide components (type 7) of a group into SlideAnimations and ignores other types.
	 * Each start point is a design coordinate placed with the top-left anchor. Its end point keeps
	 * the start on one axis and is clamped on the other into a band one bitmap long beside the
	 * layer, on the side the direction selects.
	 */
	private AnimationSet createComponentEffects(ComponentGroupBean bean, Layer layer,
			int mLayerWidth, float wS, int mLayerHeight, float hS) {
		AnimationSet animSet = new AnimationSet(1);
		int count = bean.getComponentCount();
		AnimationBean ab;
		SlideAnimation sa;
		for (int i = 0; i < count; i++) {
			ab = bean.getComponent(i);
			if (ab == null) {
				continue;
			}
			switch (ab.getType()) {
			case 7:
				// This is the bitmap's own pixel size, which may differ from the layer's size.
				int bWidth = layer.getBitmap().getWidth();
				int bHeight = layer.getBitmap().getHeight();
				int newX;
				int newY;

				int startX = 0;
				int startY = 0;

				int endX = 0;
				int endY = 0;

				int x = layer.getX();
				int y = layer.getY();
				int right = x + layer.getWidth();
				int bottom = y + layer.getHeight();

				SlideBean smb = (SlideBean) ab;
				sa = new SlideAnimation(1, smb.getRepeatMode(),
						smb.getRepeatCount(), smb.getDuration(), 2,
						smb.getStartOffset(), smb.getFillAfter());
				startX = alignX(smb.getStartX(), mLayerWidth, wS, 1);
				startY = alignY(smb.getStartY(), mLayerHeight, hS, 1, 38, 0);
				switch (smb.getDirection()) {
				// Direction 1, like any unknown direction, clamps endX into [x - bWidth, x]. With
				// x 200 and bWidth 150, a start of 300 ends at 200, 20 ends at 50, and 100 stays
				// at 100.
				case 1:
					if (startX > x) {
						endX = x;
					} else if (startX < x - bWidth) {
						endX = x - bWidth;
					} else {
						endX = startX;
					}
					endY = startY;
					break;
				// Clamps endX into [right, right + bWidth], to the right of the layer.
				case 2:
					newX = startX;
					if (newX < right) {
						endX = right;
					} else if (newX > right + bWidth) {
						endX = right + bWidth;
					} else {
						endX = newX;
					}
					endY = startY;
					break;
				// Clamps endY into [y - bHeight, y], above the layer.
				case 3:
					newY = startY;
					endX = startX;
					if (newY > y) {
						endY = y;
					} else if (newY < y - bHeight) {
						endY = y - bHeight;
					} else {
						endY = newY;
					}
					break;
				// Clamps endY into [bottom, bottom + bHeight], below the layer.
				case 4:
					newY = startY;
					endX = startX;
					if (newY < bottom) {
						endY = bottom;
					} else if (newY > bottom + bHeight) {
						endY = bottom + bHeight;
					} else {
						endY = newY;
					}
					break;
				default:
					if (startX > x) {
						endX = x;
					} else if (startX < x - bWidth) {
						endX = x - bWidth;
					} else {
						endX = startX;
					}
					endY = startY;
					break;
				}
				// Only the end point and the direction are passed on; the start point serves only
				// to choose the end.
				sa.setSlideParams(endX, endY, smb.getDirection());
				animSet.attach(sa);
				break;
			}
		}
		return animSet;
	}

	/**
	 * Copies the bean's alpha range and timing into an AlphaAnimation2, with no size mapping.
	 */
	private Animation2 createFadeEffect(FadeBean bb) {
		float fromAlpha = bb.getFromAlpha();
		float toAlpha = bb.getToAlpha();
		int duration = bb.getDuration();
		int repeatMode = bb.getRepeatMode();
		int repeatCount = bb.getRepeatCount();
		return new AlphaAnimation2(1, fromAlpha, toAlpha, duration,
				2, repeatMode, repeatCount, bb.getStartOffset(), bb.getFillAfter());

	}

	/**
	 * Mode 1 places p as a design coordinate through alignX. Any other mode treats p as a fraction
	 * of scaledWidth and truncates it, so 0.25 of 1080 gives 270.
	 */
	private int resolveX(float p, int mode, float scaledWidth, int align, float wi, float wS) {
		int aW;
		if (mode == 1) {

			aW = alignX(p, wi, wS, align);
		} else {
			aW = (int) (p * scaledWidth);
		}
		return aW;
	}

	/**
	 * The vertical counterpart of resolveX; mode 1 goes through alignY with a textHeight of 38 and
	 * a tempHeight of 0.
	 */
	private int resolveY(float p, int mode, float scaledHeight, int align, float hi, float hS) {
		int aH;
		if (mode == 1) {
			aH = alignY(p, hi, hS, align, 38, 0);
		} else {
			aH = (int) (p * scaledHeight);
		}

		return aH;
	}

	/**
	 * Mode 1 returns p unchanged; any other mode multiplies it by scaledWidth.
	 */
	private float resolveScale(float p, int mode, float scaledWidth) {
		float aW;
		if (mode == 1) {
			aW = p;
		} else {
			aW = p * scaledWidth;
		}
		return aW;
	}

	/**
	 * Mode 0 scales the design value to screen pixels; any other mode treats it as a fraction
	 * of the given size, offset by the given position.
	 */
	private int resolveSize(int align, float wi, int mode, int scaledWidth, float baseWidth,
			float textWidth, float tempWidth) {
		int aW;
		if (mode == 0) {
			// Example: a value of 240 with base width 480, textWidth 1080 and tempWidth 0 gives
			// 540. In the other mode, a fraction of 0.5 with size 540 and offset 200 gives 470.
			aW = (int) (wi / baseWidth * (textWidth - tempWidth));
		} else {
			aW = (int) (scaledWidth * wi + align);
		}
		return aW;
	}
}
