/*
 * Fills annotated fields and wires event callbacks on an Activity or Fragment by reflection.
 * injectActivity runs three passes in turn: @ViewId fields receive views from findViewById,
 * @IntentExtra fields receive values from the Activity's Intent, and public methods carrying an
 * annotation meta-annotated with @EventBinding are attached as listeners to the views listed in
 * that annotation's value(). injectFragment runs only the view pass, looking views up under the
 * supplied root view. Both field passes find their fields through collectAnnotatedFields, which
 * walks the class hierarchy up to the first framework base class.
 */
package com.prirator.britevik.business.annotation;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * 注解注入工具类
 *
 */
public class InjectHelper {

    /**
     * Method names looked up by reflection on the container, root view or Intent, so they must
     * match the platform method names exactly.
     */
    private static final String FIND_VIEW_BY_ID = "findViewById";

	private static final String GET_STRING_EXTRA = "getStringExtra";
	private static final String GET_BYTE_EXTRA = "getByteArrayExtra";
	private static final String GET_INT_EXTRA = "getIntExtra";
	private static final String GET_BOOLEAN_EXTRA = "getBooleanExtra";
	/**
	 * 获取类或父类中声明字段的注解信息
	 * 
	 * @param type 类
	 * @param annotationClass 注解
	 */
	static void collectAnnotatedFields(List<Field> fields, Class type,
			Class annotationClass) {
		// getDeclaredFields gives private fields too, but not inherited ones, which is why the
		// superclass walk follows.
		for (Field field : type.getDeclaredFields()) {
			Annotation annotation = field.getAnnotation(annotationClass);
			if (annotation != null) {
				fields.add(field);
			}
		}

		// search superclasses
		Class superClass = type.getSuperclass();
		String superClassName = superClass.getSimpleName();

		// Names are compared by simple name only. For MyActivity extends Activity, only
		// MyActivity's own fields are collected and the method returns here.
		if (isFrameworkClass(superClassName)) {
			return;
		}

		// A do-while is correct here: the check above already showed that this superclass is not a
		// framework class, so it must be scanned at least once.
		do {
			for (Field field : superClass.getDeclaredFields()) {
				// Skips a field that is already in the list, so the list gets no duplicates.
				if (!fields.contains(field)) {
					Annotation annotation = field.getAnnotation(annotationClass);
					if (annotation != null) {
						fields.add(field);
					}
				}
			}

			superClass = superClass.getSuperclass();

		} while (!isFrameworkClass(superClass.getSimpleName()));
	}

	/**
	 * 注入Activity中声明的字段的注解内容
	 * 
	 * @param activity
	 */
	public static void injectActivity(Activity activity) {
		// Each pass catches its exceptions per field or per annotation, so a failure in one
		// binding does not stop the others.
		bindViews(activity);
		bindIntentExtras(activity);
		bindListeners(activity);
	}

    public static void injectFragment(Fragment fragment, View view) {
		bindFragmentViews(fragment, view);
	}

	/**
	 * 绑定事件
	 * 
	 * @param container
	 */
	private static void bindListeners(Activity container) {
		Class<?> activityClass = container.getClass();

		// getMethods returns public methods only, including inherited ones, so a non-public
		// handler is never bound.
		Method[] activityMethods = activityClass.getMethods();

		for (Method activityMethod : activityMethods) {
			Annotation[] annotations = activityMethod.getAnnotations();

			for (Annotation annotation : annotations) {

				Class<?> annotationType = annotation.annotationType();

				// 如果有定义@EventBinding
				EventBinding eventBinding = annotationType.getAnnotation(EventBinding.class);

				// Only annotations whose own type carries @EventBinding are handled; all others
				// are ignored.
				if (eventBinding != null) {
					// 获取该对象事件的实例的方法名
					String setter = eventBinding.listenerSetter();

					// 获取事件类的类型
					Class<?> listenerType = eventBinding.listenerType();

					// 自定义的事件处理方法名
					String methodName = eventBinding.methodName();

					try {

						// The event annotation must declare value() returning int[]. Otherwise the
						// cast or the lookup throws, and this annotation is skipped by the catch
						// below.
						Method m = annotationType.getDeclaredMethod("value");
						// 注释的所有view的ID
						int[] viewIds = (int[]) m.invoke(annotation);

						// One handler and one proxy are built for each annotated method, and that
						// proxy is shared by all of its view ids.
						EventInvocationHandler eventInvocationHandler = new EventInvocationHandler(container);

						eventInvocationHandler.addMethod(methodName, activityMethod);

						Object proxyListener = Proxy.newProxyInstance(
								listenerType.getClassLoader(),
								new Class[] { listenerType },
								eventInvocationHandler);

						for (int viewId : viewIds) {

							View view = container.findViewById(viewId);

							// The setter is resolved on the view's runtime class and must be
							// public, with a parameter type exactly equal to listenerType.
							Method setEventListenerMethod = view.getClass()
									.getMethod(setter, listenerType);

							setEventListenerMethod.invoke(view, proxyListener);
						}

					} catch (Exception e) {
						// A failure for one id abandons the remaining ids of this annotation only.
						e.printStackTrace();
					}

				}
			}
		}
	}

	/**
	 * 绑定@IntentExtra注解的域
	 * 
	 * @param container
	 */
	private static void bindIntentExtras(Activity container) {
		// With no Intent there is nothing to read, so every @IntentExtra field keeps its current
		// value.
		if (container.getIntent() == null) {
			return;
		}
		Class containerClass = container.getClass();
		Class intentClass = container.getIntent().getClass();

		Method method = null;

		Class[] pramCls = null;

		List<Field> fields = new ArrayList<Field>();
		collectAnnotatedFields(fields, containerClass, IntentExtra.class);

		Object[] params = null;

		for (Field field : fields) {
			try {
				IntentExtra intentExtra = field
						.getAnnotation(IntentExtra.class);
				if (intentExtra == null) {
					continue;
				}
				String key = intentExtra.value();

				if (TextUtils.isEmpty(key)) {
					continue;
				}

				Log.e("TAG", key + "");

				// Static fields are excluded because values are stored per Activity instance.
				String modifier = Modifier.toString(field.getModifiers());
				if (modifier.indexOf("static") != -1) {
					continue;
				}

				// The type is matched by simple name. For an int field with key "count" that is
				// absent from the Intent, getIntExtra returns the default -1. A missing boolean
				// becomes false.
				String type = field.getType().getSimpleName();
				Object param = null;
				// 目前支持String,byte[],int,boolean
				if (type.equalsIgnoreCase("String")) {
					pramCls = new Class[] { String.class };
					method = intentClass.getMethod(GET_STRING_EXTRA, pramCls);
					params = new String[] { key };
					param = method.invoke(container.getIntent(), params);

				} else if (type.equalsIgnoreCase("byte[]")) {
					pramCls = new Class[] { String.class };
					method = intentClass.getMethod(GET_BYTE_EXTRA, pramCls);
					params = new Object[] { key };
					param = method.invoke(container.getIntent(), params);

				} else if (type.equalsIgnoreCase("boolean")) {
					pramCls = new Class[] {String.class, boolean.class };
					method = intentClass.getMethod(GET_BOOLEAN_EXTRA, pramCls);
					params = new Object[] { key, false };
					param = method.invoke(container.getIntent(), params);

				} else if (type.equalsIgnoreCase("int")) {
					pramCls = new Class[] { String.class, int.class };
					method = intentClass.getMethod(GET_INT_EXTRA, pramCls);
					params = new Object[] { key, -1 };
					param = method.invoke(container.getIntent(), params);

				} else {
					// 其他类型沿用上一次取到的方法
					params = new Object[] { key, null };
					param = method.invoke(container.getIntent(), params);
				}

				// setAccessible lets private annotated fields be written.
				field.setAccessible(true);
				field.set(container, param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 绑定@ViewId注解的域
	 * 
	 * @param activity
	 */
	private static void bindViews(Activity activity) {
		Class containerClass = activity.getClass();

		List<Field> list = new ArrayList<Field>();
		collectAnnotatedFields(list, containerClass, ViewId.class);

		@SuppressWarnings("unchecked")
		final Class<?>[] pramCls = new Class[] { int.class };
		Method method = null;

		for (Field field : list) {
			try {
				ViewId viewId = field.getAnnotation(ViewId.class);

				if (viewId == null) {
					continue;
				}

				int id = viewId.value();

				// An id of -1 is skipped and the field is left untouched.
				if (id == -1) {
					continue;
				}

				Log.e("TAG", id + "");

				// findViewById is resolved once, on the Activity's runtime class, and then reused
				// for every field.
				if (method == null) {
					method = containerClass.getMethod(FIND_VIEW_BY_ID, pramCls);
				}

				Object[] params = new Object[] { id };

				Object param = method.invoke(activity, params);

				field.setAccessible(true);
				field.set(activity, param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * 绑定@ViewId注解的域
     *
     */
    private static void bindFragmentViews(Fragment fragment, View view) {
        Class fragmentClass = fragment.getClass();
        // The lookup method comes from the root view's class and is invoked on that view, but the
        // result is stored into the fragment's field.
        Class containerClass = view.getClass();

        List<Field> list = new ArrayList<Field>();
        collectAnnotatedFields(list, fragmentClass, ViewId.class);

        @SuppressWarnings("unchecked")
        final Class<?>[] pramCls = new Class[] { int.class };
        Method method = null;

        for (Field field : list) {
            try {
                ViewId viewId = field.getAnnotation(ViewId.class);

                if (viewId == null) {
                    continue;
                }

                int id = viewId.value();

                if (id == -1) {
                    continue;
                }

                Log.e("TAG", id + "");

                if (method == null) {
                    method = containerClass.getMethod(FIND_VIEW_BY_ID, pramCls);
                }

                Object[] params = new Object[] { id };

                Object param = method.invoke(view, params);

                field.setAccessible(true);
                field.set(fragment, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * These names end the hierarchy walk in collectAnnotatedFields. Any class with one of these
     * simple names stops the walk, whatever its package.
     */
    private static boolean isFrameworkClass(String superClassName) {
    	boolean ret = "Activity".equals(superClassName) || "Fragment".equals(superClassName) ||
				"FragmentActivity".equals(superClassName) || "CommonActivity".equals(superClassName);
		return ret;
	}
}
