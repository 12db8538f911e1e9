/*
 * Applies the settings script through ApplySettings and checks the order of the resulting plugin
 * repositories and which groups the first repository's content filter accepts.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import groovy.lang.MissingMethodException;

import org.gradle.api.Project;
import org.gradle.api.artifacts.ArtifactRepositoryContainer;
import org.gradle.api.artifacts.repositories.ArtifactRepository;
import org.gradle.api.internal.project.ProjectInternal;
import org.junit.jupiter.api.Test;

class SettingsTest {

    @Test
    void declaresPluginRepositoriesAndAsksGoogleOnlyForAndroidGroups() {
        List<ArtifactRepository> repositories = ApplySettings.applySettings().getPluginManagement().getRepositories();
        // Order matters: the Google repository comes first, then Maven Central, then the Gradle
        // plugin portal.
        assertEquals(List.of(
                "Google https://dl.google.com/dl/android/maven2/",
                "MavenRepo " + ArtifactRepositoryContainer.MAVEN_CENTRAL_URL,
                "Gradle Central Plugin Repository https://plugins.gradle.org/m2"),
            repositories.stream().map(ApplySettings::describe).collect(Collectors.toList()));

        ArtifactRepository google = repositories.get(0);
        assertTrue(ApplySettings.admits(google, "com.android.tools.build"));
        assertTrue(ApplySettings.admits(google, "com.google.gms"));
        assertTrue(ApplySettings.admits(google, "androidx.core"));
        assertFalse(ApplySettings.admits(google, "org.jetbrains.kotlin"));
        // Guards against the dot being read as "any character", which would let "comXandroid" pass
        // a "com.android" pattern.
        assertFalse(ApplySettings.admits(google, "comXandroid.tools"));
        // Maven Central has no group restriction that excludes Kotlin.
        assertTrue(ApplySettings.admits(repositories.get(1), "org.jetbrains.kotlin"));
    }

    @Test
    void failsOnATargetWithoutPluginManagement() {
        Project project = ApplySettings.buildProject();
        // A plain Project has no pluginManagement method, so running the script on it fails at
        // that call. The assertion below checks that this call is the one that failed.
        MissingMethodException failure = assertThrows(MissingMethodException.class,
            () -> ApplySettings.run(project, ((ProjectInternal) project).getServices()));
        assertEquals("pluginManagement", failure.getMethod());
    }
}
