/*
 * Runs a settings script whose body makes one dynamic call, "pluginManagement", on the script
 * itself, passing a PluginManagementClosure that nests the repositories, google and content
 * closures. Each dynamic call goes through a call site found by position in a per-class array,
 * which is built lazily, instrumented and held by a soft reference.
 */
import groovy.lang.MetaClass;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.gradle.initialization.SettingsScript;
import org.gradle.internal.UncheckedException;
import org.gradle.internal.classpath.Instrumented;
import org.gradle.internal.scripts.ScriptOrigin;

public class Settings extends SettingsScript implements ScriptOrigin {

    private static final String __originalClassName = "_BuildScript_";
    @Override
    public String getOriginalClassName() {
        return __originalClassName;
    }

    private static final String __signature = "3b82871f4d4bf8fa85fbd7a4444b631e";
    @Override
    public String getContentHash() {
        return __signature;
    }

    private static ClassInfo $staticClassInfo;

    public static transient boolean __$stMC;

    public Settings() {
        super();
        // Builds the call site cache at construction so run() usually finds it ready.
        $getCallSiteArray();
    }

    public Object run() {
        CallSite[] sites = $getCallSiteArray();
        try {
            // Site 0 is bound to names[0], "pluginManagement"; the script is both the closure's
            // owner and its this-object.
            return sites[0].callCurrent(this, new PluginManagementClosure(this, this));
        } catch (Throwable t) {
            // Call sites declare Throwable while run() does not, so any failure is rethrown
            // unchecked.
            throw UncheckedException.throwAsUncheckedException(t);
        }
    }

    protected MetaClass $getStaticMetaClass() {
        // Subclasses get their metaclass from initMetaClass; only the exact class uses the cached
        // ClassInfo.
        if (this.getClass() != Settings.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }

        ClassInfo info =  $staticClassInfo;
        if (info == null) {
            info = $staticClassInfo = ClassInfo.getClassInfo(this.getClass());
        }
        return info.getMetaClass();
    }

    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "pluginManagement";
    }

    private static CallSiteArray $createCallSiteArray() {
        // The size must cover every index used in run(): one name for site 0.
        String[] names = new String[1];
        Settings.$createCallSiteArray_1(names);
        return new CallSiteArray(Settings.class, names);
    }

    private static SoftReference<CallSiteArray> $callSiteArray;

    // Rebuilds the call site array when the soft reference is unset or was cleared
    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        if ($callSiteArray == null || (array = $callSiteArray.get()) == null) {
            array = $instrumentedCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

    private static CallSiteArray $instrumentedCallSiteArray() {
        CallSiteArray array = $createCallSiteArray();
        // Instrumentation is applied before the array is cached, so every cached site has passed
        // through it.
        Instrumented.groovyCallSites(array);
        return array;
    }
}
