package com.quarafen.pcgeneration;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Host side of Sugar 1.3's table discovery: on a device Sugar lists the app's classes from its dex file;
 * under Robolectric there is none, so the class names come from the class folders on the classpath.
 */
@Implements(DexFile.class)
public class SugarDexFileShadow extends ShadowDexFile {

    /**
     * The cookie is ignored: every top-level class in the file-based classpath roots is returned,
     * test classes included; jars are skipped.
     */
    @Implementation
    protected static String[] getClassNameList(Object cookie) throws Exception {
        // A LinkedHashSet keeps a class found under several roots once, in the order found.
        Set<String> names = new LinkedHashSet<>();
        for (URL url : Collections.list(SugarDexFileShadow.class.getClassLoader().getResources(""))) {
            if ("file".equals(url.getProtocol())) {
                File root = new File(url.toURI());
                // The +1 also strips the separator; for example, root "/b/classes" (length 10)
                // gives prefix 11, so "/b/classes/com/x/A.class" becomes "com/x/A.class".
                list(root, root.getPath().length() + 1, names);
            }
        }
        return names.toArray(new String[0]);
    }

    private static void list(File dir, int prefix, Set<String> names) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable directory, which is then skipped.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                list(f, prefix, names);
            } else if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
                String path = f.getPath().substring(prefix);
                // 6 is the length of ".class".
                names.add(path.substring(0, path.length() - 6).replace(File.separatorChar, '.'));
            }
        }
    }
}
