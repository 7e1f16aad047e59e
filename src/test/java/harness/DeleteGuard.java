/*
 * Installs a JVM-wide SecurityManager when a JUnit run starts, as a RunListener. The manager
 * allows every permission except two: deleting a file outside target/ and the temp folder, and
 * writing a file whose parent is the filesystem root. If a SecurityManager is already installed,
 * nothing is changed.
 */
package harness;

import java.io.File;
import java.security.Permission;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test harness: blank file names in this code resolve to the filesystem root and runs are root, so the whole
 * test run refuses to delete a file outside target/ and the temp folder, and to write a file directly in "/".
 */
public class DeleteGuard extends RunListener {
    /**
     * Both prefixes end with the separator, so a sibling folder such as target2 does not match
     * target.
     */
    private static final String TARGET = new File("target").getAbsolutePath() + File.separator;
    private static final String TMP = new File(System.getProperty("java.io.tmpdir")).getAbsolutePath() + File.separator;

    @Override
    @SuppressWarnings("removal")
    public void testRunStarted(Description description) {
        if (System.getSecurityManager() != null) {
            return;
        }
        // Both checkPermission overrides allow everything, so only the delete and write hooks
        // below ever refuse.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkDelete(String file) {
                // The path is made absolute and normalized, so target/../x resolves outside
                // target/ before the prefix check. The separator is appended so that target itself
                // also matches its prefix.
                String path = new File(file).getAbsoluteFile().toPath().normalize().toString();
                if (!(path + File.separator).startsWith(TARGET) && !(path + File.separator).startsWith(TMP)) {
                    throw new SecurityException("delete guard: " + path);
                }
            }

            @Override
            public void checkWrite(String file) {
                File parent = new File(file).getAbsoluteFile().toPath().normalize().toFile().getParentFile();
                // A null parent means the path is the root itself, and a parent with no parent is
                // the root. Traced: /x has parent /, whose parent is null, so it is refused;
                // /tmp/x has parent /tmp, so it passes.
                if (parent == null || parent.getParentFile() == null) {
                    throw new SecurityException("write guard: " + file);
                }
            }
        });
    }
}
