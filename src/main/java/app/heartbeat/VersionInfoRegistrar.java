/*
 * Builds a VersionInfo each time the component is created, from a fixed name and the string the
 * converter derives from the container's Context.
 */
package app.heartbeat;

import android.content.Context;

import app.components.ComponentContainer;
import app.components.ComponentContainerImpl;
import app.components.ComponentRegistrar;

public final class VersionInfoRegistrar implements ComponentRegistrar {
    public final Converter<Context> converter;
    public final String name;

    @Override
    public final Object createComponent(ComponentContainer componentContainer) {
        String str = this.name;
        // The container must be a ComponentContainerImpl, or this cast throws ClassCastException.
        return new VersionInfo(str, this.converter.convert(((ComponentContainerImpl) componentContainer).getComponent(Context.class)));
    }

    public VersionInfoRegistrar(String str, Converter<Context> converter) {
        this.name = str;
        this.converter = converter;
    }
}
