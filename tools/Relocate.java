import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build tool (tools/prepare.sh): rewrites the class names in a served library jar, the way the app
 * was built against it (xUtils 3 under org.xutils.xutils, vlayout on androidx instead of the support library).
 * <p>
 * Usage: java -cp asm.jar:asm-commons.jar tools/Relocate.java IN.jar OUT.jar FROM=TO...
 * <br>FROM and TO are internal-name prefixes (org/xutils/=org/xutils/xutils/); the longest FROM that a
 * name starts with wins. A name left under android/support/ stops the tool, since the build has no
 * support library to run it.
 */
public class Relocate {

    private static final String SUPPORT = "android/support/";

    public static void main(String[] args) throws IOException {
        Map<String, String> prefixes = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            prefixes.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String internalName) {
                String from = null;
                for (String prefix : prefixes.keySet()) {
                    if (internalName.startsWith(prefix) && (from == null || prefix.length() > from.length())) {
                        from = prefix;
                    }
                }
                String mapped = from == null ? internalName
                        : prefixes.get(from) + internalName.substring(from.length());
                if (mapped.startsWith(SUPPORT)) {
                    throw new IllegalStateException("no androidx name given for " + internalName);
                }
                return mapped;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                byte[] bytes = readAll(in);
                String name = entry.getName();
                if (name.endsWith(".class")) {
                    ClassReader reader = new ClassReader(bytes);
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                    name = remapper.map(name.substring(0, name.length() - ".class".length())) + ".class";
                }
                out.putNextEntry(new ZipEntry(name));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toByteArray();
    }
}
