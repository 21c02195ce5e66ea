/*
 * Checks that CommonDependencies adds each notation form to the configuration it names, on real
 * projects built with ProjectBuilder and given the plugins each test applies. Each test declares
 * one module per configuration, named after that configuration, so a wrong routing shows up as a
 * module in the wrong list of the map that declared() builds. Closures and actions make the
 * dependency non-transitive, so the shared assertion can tell whether they ran. Other tests check
 * calls that reach the wrapped handler, and that configurations missing on the project are
 * rejected.
 */
package dev.cylarix.gradle.plugins.jcommon.dependency

import groovy.lang.Closure
import org.gradle.api.Action
import org.gradle.api.Project
import org.gradle.api.UnknownDomainObjectException
import org.gradle.api.artifacts.Dependency
import org.gradle.api.artifacts.ExternalModuleDependency
import org.gradle.api.artifacts.ModuleDependency
import org.gradle.api.attributes.Category
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

public class CommonDependenciesTest {

    /**
     * The order matters: the first test pairs these names by position with the dependencies its
     * calls return.
     */
    private val names = listOf(
        "compileOnly", "compileOnlyApi", "api", "implementation",
        "runtimeOnly", "testCompileOnly", "testImplementation", "testRuntimeOnly"
    )

    private fun project(vararg plugins: String): Project =
        ProjectBuilder.builder().build().also { project -> plugins.forEach { project.pluginManager.apply(it) } }

    /**
     * getByName throws for a missing configuration, so this only works on projects with
     * java-library applied, which defines all eight names.
     */
    private fun Project.declared(): Map<String, List<Dependency>> =
        names.associateWith { configurations.getByName(it).dependencies.toList() }

    /** Each configuration holds just the module named after it, made non-transitive by its closure or action. */
    private fun assertConfiguredInOwnConfiguration(project: Project) = assertEquals(
        names.associateWith { listOf("g:$it:1 transitive=false") },
        project.declared().mapValues { (_, dependencies) ->
            dependencies.map { "${it.group}:${it.name}:${it.version} transitive=${(it as ModuleDependency).isTransitive}" }
        }
    )

    @Test
    public fun `plain notations land in their own configuration and are returned`() {
        val project = project("java-library")
        val returned = with(CommonDependencies(project.dependencies)) {
            listOf(
                compileOnly("g:compileOnly:1"), compileOnlyApi("g:compileOnlyApi:1"), api("g:api:1"),
                implementation("g:implementation:1"), runtimeOnly("g:runtimeOnly:1"),
                testCompileOnly("g:testCompileOnly:1"), testImplementation("g:testImplementation:1"),
                testRuntimeOnly("g:testRuntimeOnly:1")
            )
        }
        // zip pairs by position, so the returned list must follow the order of names; for example
        // "compileOnly" pairs with the first returned dependency and expects exactly listOf(it) in
        // that configuration.
        assertEquals(names.zip(returned) { name, dependency -> name to listOf(dependency) }.toMap(), project.declared())
    }

    @Test
    public fun `closures configure the module dependency added to their own configuration`() {
        val project = project("java-library")
        // Groovy calls doCall reflectively with the dependency, which is why the unused warning is
        // suppressed.
        val nonTransitive = object : Closure<ExternalModuleDependency>(this) {
            @Suppress("unused")
            fun doCall(dependency: ExternalModuleDependency) {
                dependency.isTransitive = false
            }
        }
        with(CommonDependencies(project.dependencies)) {
            compileOnly("g:compileOnly:1", nonTransitive)
            compileOnlyApi("g:compileOnlyApi:1", nonTransitive)
            api("g:api:1", nonTransitive)
            implementation("g:implementation:1", nonTransitive)
            runtimeOnly("g:runtimeOnly:1", nonTransitive)
            testCompileOnly("g:testCompileOnly:1", nonTransitive)
            testImplementation("g:testImplementation:1", nonTransitive)
            testRuntimeOnly("g:testRuntimeOnly:1", nonTransitive)
        }
        assertConfiguredInOwnConfiguration(project)
    }

    @Test
    public fun `providers are handed on unread and their action configures the dependency`() {
        val project = project("java-library")
        var reads = 0
        // reads only grows when Gradle computes a provider's value, so it counts how many
        // notations were read.
        fun notation(name: String) = project.provider { reads++; "g:$name:1" }
        val nonTransitive = Action<ExternalModuleDependency> { it.isTransitive = false }
        with(CommonDependencies(project.dependencies)) {
            compileOnly(notation("compileOnly"), nonTransitive)
            compileOnlyApi(notation("compileOnlyApi"), nonTransitive)
            api(notation("api"), nonTransitive)
            implementation(notation("implementation"), nonTransitive)
            runtimeOnly(notation("runtimeOnly"), nonTransitive)
            testCompileOnly(notation("testCompileOnly"), nonTransitive)
            testImplementation(notation("testImplementation"), nonTransitive)
            testRuntimeOnly(notation("testRuntimeOnly"), nonTransitive)
        }
        // This check comes before the shared assertion, which lists the configurations'
        // dependencies and so can make Gradle compute the providers.
        assertEquals(0, reads)
        assertConfiguredInOwnConfiguration(project)
    }

    @Test
    public fun `calls the class does not declare reach the wrapped handler`() {
        val project = project("java-library")
        with(CommonDependencies(project.dependencies)) {
            // platform and constraints are handler calls that the test expects to reach the
            // wrapped handler unchanged.
            add("implementation", platform("g:bom:1"))
            constraints { it.add("api", "g:constrained:1") }
        }
        val bom = project.configurations.getByName("implementation").dependencies.single() as ModuleDependency
        // The platform notation is expected to mark the dependency with the platform category
        // attribute.
        assertEquals("g:bom:1 platform", "${bom.group}:${bom.name}:${bom.version} ${bom.attributes.getAttribute(Category.CATEGORY_ATTRIBUTE)}")
        assertEquals(
            listOf("g:constrained:1"),
            project.configurations.getByName("api").dependencyConstraints.map { "${it.group}:${it.name}:${it.version}" }
        )
    }

    @Test
    public fun `configurations that the applied plugins do not define are rejected`() {
        // The plain java plugin defines testImplementation but not compileOnlyApi or api, and a
        // project with no plugins defines none of them.
        val java = CommonDependencies(project("java").dependencies)
        val bare = CommonDependencies(project().dependencies)
        // Each add is expected to fail on the configuration lookup with
        // UnknownDomainObjectException, not to create the missing configuration.
        assertThrows<UnknownDomainObjectException> { with(java) { compileOnlyApi("g:compileOnlyApi:1") } }
        assertThrows<UnknownDomainObjectException> { with(java) { api("g:api:1") } }
        assertThrows<UnknownDomainObjectException> { with(bare) { testImplementation("g:testImplementation:1") } }
    }
}
