/*
 * Turns a background scene xml into a BackgroundBean tree. read finds the resource in this app or
 * another installed package. It returns null for a null key, an uninstalled package, a missing
 * resource or any parse failure, and it closes any parser it opened. parse walks the pull events
 * with a stack of open nodes: each start tag pushes its bean, or null for a tag it does not model,
 * and each end tag pops, so the top of the stack is the parent of the next tag. The attributes of
 * each modelled tag are copied as strings into its bean for the typed getters.
 */
package com.evrotia.goweather.function.background.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.evrotia.goweather.util.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Reads a background scene from the xml resource named by its key in the given package (this app
 * or an installed background theme). Tags: background, backgroundImage, foregroundImage, overlay,
 * layer (element type 0), item (type 1) holding scale, fade, move, rotate, frame (with frameItem),
 * group and slide.
 */
public class BackgroundReader {
    /**
     * The index of each name is the type number that animation gets, as AnimationBean lists them:
     * "scale" is 1 and "slide" is 7. Entry 0 is empty, so no tag gets type 0.
     */
    private static final String[] ANIMATIONS = {"", "scale", "fade", "move", "rotate", "frame", "group", "slide"};
    private final Context mContext;

    public BackgroundReader(Context context) {
        mContext = context;
    }

    public BackgroundBean read(String key, String packageName) {
        if (key == null) {
            return null;
        }
        if (packageName == null) {
            packageName = mContext.getPackageName();
        }
        XmlResourceParser parser = null;
        try {
            // Another package's resources come through its package context. createPackageContext
            // throws NameNotFoundException when that package is not installed, and read turns that
            // into null.
            Context context = packageName.equals(mContext.getPackageName()) ? mContext
                    : mContext.createPackageContext(packageName, 0);
            Resources r = context.getResources();
            int id = r.getIdentifier(key, "xml", packageName);
            // getIdentifier returns 0 when the package has no xml resource of that name.
            if (id == 0) {
                return null;
            }
            parser = r.getXml(id);
            BackgroundBean bean = parse(parser);
            if (bean != null) {
                bean.setPackageName(packageName);
            }
            return bean;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Exception e) {
            Logger.d("BackgroundReader", "bad script " + key + ": " + e);
            return null;
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    private BackgroundBean parse(XmlResourceParser parser) throws Exception {
        BackgroundBean bean = null;
        ArrayList<Object> stack = new ArrayList<Object>();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.END_TAG) {
                // Each end tag pops exactly one entry, matching the single push made for every
                // start tag, including tags pushed as null.
                stack.remove(stack.size() - 1);
                continue;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            Object parent = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            ScriptBean node = null;
            if ("background".equals(tag)) {
                node = bean = new BackgroundBean();
            } else if (bean == null) {
                node = null;
            } else if ("backgroundImage".equals(tag)) {
                node = bean.backgroundImage = new BackgroundImageBean();
            } else if ("foregroundImage".equals(tag)) {
                node = bean.foregroundImage = new ForegroundImageBean();
            } else if ("overlay".equals(tag)) {
                node = bean.overlay = new OverlayBean();
            } else if ("layer".equals(tag) || "item".equals(tag)) {
                ElementBean element = "layer".equals(tag) ? new ElementBean() : new ImageItemBean();
                element.put("type", "layer".equals(tag) ? "0" : "1");
                bean.elements.add(element);
                node = element;
            } else if ("frameItem".equals(tag) && parent instanceof FrameBean) {
                // The node of a frameItem stays null, so its attributes are read here directly:
                // start and end become the offsets, and visibility defaults to 1.
                FrameBean.FrameItem item = new FrameBean.FrameItem();
                item.imageName = parser.getAttributeValue(null, "image");
                item.offsetX = parser.getAttributeIntValue(null, "start", 0);
                item.offsetY = parser.getAttributeIntValue(null, "end", 0);
                item.visibility = parser.getAttributeIntValue(null, "visibility", 1);
                ((FrameBean) parent).frames.add(item);
            } else {
                AnimationBean animation = createAnimation(tag);
                if (animation != null) {
                    // An animation inside an element joins that element's own group, and one
                    // inside a group joins that group. Anywhere else it is built but attached to
                    // nothing. For example, item > group > fade puts the group in the item's
                    // animations and the fade in the group.
                    if (parent instanceof ElementBean) {
                        ((ElementBean) parent).animations.components.add(animation);
                    } else if (parent instanceof ComponentGroupBean) {
                        ((ComponentGroupBean) parent).components.add(animation);
                    }
                }
                node = animation;
            }
            if (node != null) {
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    node.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
            }
            stack.add(node);
        }
        return bean;
    }

    private AnimationBean createAnimation(String tag) {
        AnimationBean animation;
        switch (tag) {
            case "scale":
                animation = new ScaleBean();
                break;
            case "fade":
                animation = new FadeBean();
                break;
            case "move":
                animation = new MoveBean();
                break;
            case "rotate":
                animation = new RotateBean();
                break;
            case "frame":
                animation = new FrameBean();
                break;
            case "group":
                animation = new ComponentGroupBean();
                break;
            case "slide":
                animation = new SlideBean();
                break;
            default:
                return null;
        }
        // Sets the type from the table, so "rotate" gets 4. For a group this sets again the value
        // 6 that its constructor already gave.
        for (int i = 1; i < ANIMATIONS.length; i++) {
            if (ANIMATIONS[i].equals(tag)) {
                animation.type = i;
            }
        }
        return animation;
    }
}
