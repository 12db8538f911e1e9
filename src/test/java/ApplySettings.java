/*
 * Builds a throwaway project with ProjectBuilder, borrows its Gradle services to create a settings
 * object, and runs the Settings script class against it, so the plugin management repositories
 * that the script declares can be read back. describe and admits inspect one repository at a time.
 * admits tests a repository's content filter with a made-up module request and reports whether the
 * filter rejected it. main prints each plugin repository and, for each group given as an argument,
 * whether that repository would be asked.
 */
import java.util.concurrent.atomic.AtomicBoolean;

import org.gradle.api.Action;
import org.gradle.api.Project;
import org.gradle.api.artifacts.ModuleIdentifier;
import org.gradle.api.artifacts.component.ModuleComponentIdentifier;
import org.gradle.api.artifacts.repositories.ArtifactRepository;
import org.gradle.api.artifacts.repositories.UrlArtifactRepository;
import org.gradle.api.attributes.AttributeContainer;
import org.gradle.api.internal.GradleInternal;
import org.gradle.api.internal.SettingsInternal;
import org.gradle.api.internal.artifacts.DefaultModuleIdentifier;
import org.gradle.api.internal.artifacts.repositories.ArtifactResolutionDetails;
import org.gradle.api.internal.artifacts.repositories.ContentFilteringRepository;
import org.gradle.api.internal.initialization.ScriptHandlerFactory;
import org.gradle.api.internal.project.ProjectInternal;
import org.gradle.api.internal.properties.GradleProperties;
import org.gradle.groovy.scripts.ScriptSource;
import org.gradle.groovy.scripts.TextResourceScriptSource;
import org.gradle.initialization.GradlePropertiesController;
import org.gradle.initialization.SettingsFactory;
import org.gradle.internal.instantiation.InstantiatorFactory;
import org.gradle.internal.resource.StringTextResource;
import org.gradle.internal.service.ServiceRegistry;
import org.gradle.testfixtures.ProjectBuilder;

// Example launcher: does what Gradle's launcher does with the compiled settings script, and no more.
public class ApplySettings {

    /**
     * The same source object goes both to createSettings and to the script, so both report the
     * same script identity.
     */
    static final ScriptSource SOURCE = new TextResourceScriptSource(new StringTextResource("settings file", ""));

    public static Project buildProject() {
        return ProjectBuilder.builder().build();
    }

    public static SettingsInternal applySettings() {
        Project project = buildProject();
        GradleInternal gradle = ((ProjectInternal) project).getGradle();
        ServiceRegistry services = gradle.getServices();
        // The lenient instantiator and the script handler factory both come from the test
        // project's service registry.
        SettingsFactory factory = new SettingsFactory(
            services.get(InstantiatorFactory.class).decorateLenient(services),
            services,
            services.get(ScriptHandlerFactory.class));
        GradlePropertiesController controller = services.get(GradlePropertiesController.class);
        // This load comes before getGradleProperties on the next line, so the properties passed to
        // createSettings are the ones loaded from the project directory.
        controller.loadGradlePropertiesFrom(project.getProjectDir(), false);
        GradleProperties properties = controller.getGradleProperties();
        SettingsInternal settings = factory.createSettings(gradle, project.getProjectDir(), SOURCE,
            properties, gradle.getStartParameter(), gradle.getClassLoaderScope()).getSettings();
        // The script runs with the settings object's own registry, not the project's.
        run(settings, settings.getServices());
        return settings;
    }

    /**
     * The target can be any object, and nothing here checks that it is a settings object. Calls
     * that the script makes on a target without them fail while the script runs. The order of the
     * calls is setScriptSource, init, then run.
     */
    static void run(Object target, ServiceRegistry services) {
        Settings script = new Settings();
        script.setScriptSource(SOURCE);
        script.init(target, services);
        script.run();
    }

    public static String describe(ArtifactRepository repository) {
        // The cast fails with ClassCastException for a repository that has no URL.
        return repository.getName() + " " + ((UrlArtifactRepository) repository).getUrl();
    }

    public static boolean admits(ArtifactRepository repository, String group) {
        Action<? super ArtifactResolutionDetails> filter = ((ContentFilteringRepository) repository).getContentFilter();
        // A null filter means the repository has no content restriction, so every group is
        // admitted.
        if (filter == null) {
            return true;
        }
        // A lambda or anonymous class can capture only effectively final locals, so the filter
        // records its result in this holder.
        AtomicBoolean notFound = new AtomicBoolean();
        filter.execute(new ArtifactResolutionDetails() {
            public ModuleIdentifier getModuleId() {
                // Only the group changes from one call to the next, and the module name is always
                // "plugin".
                return DefaultModuleIdentifier.newId(group, "plugin");
            }

            public ModuleComponentIdentifier getComponentId() {
                // Any filter that reads the component id or the consumer attributes receives null.
                return null;
            }

            public AttributeContainer getConsumerAttributes() {
                return null;
            }

            public String getConsumerName() {
                return "plugins";
            }

            public boolean isVersionListing() {
                return true;
            }

            public void notFound() {
                notFound.set(true);
            }
        });
        // For example, the Google repository with "org.jetbrains.kotlin" calls notFound, so admits
        // returns false.
        return !notFound.get();
    }

    public static void main(String[] args) {
        SettingsInternal settings = applySettings();
        for (ArtifactRepository repository : settings.getPluginManagement().getRepositories()) {
            System.out.println(describe(repository));
            // Each command-line argument is treated as a group name.
            for (String group : args) {
                System.out.println("    " + group + ": " + (admits(repository, group) ? "asked" : "not asked"));
            }
        }
    }
}
