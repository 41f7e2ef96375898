package com.mitavik.mobile.rtr.idcapture;

/**
 * Обертка над указателем на нативный объект.
 */

class NativeObject {
    /**
     * Указатель на внутренний обработчик.
     */
    private long pointer;

    /**
     * Создает новый инстанс.
     *
     * @param pointer Нативный указатель.
     */
    public NativeObject(long pointer) {
        // Zero means no native object; free sets the pointer back to zero.
        this.pointer = pointer;
    }

    public native void destroy(long pointer);

    @Override
    public void finalize() throws Throwable {
        free();
        super.finalize();
    }

    /**
     * Освобождает объект. Существующая ссылка становится недействительной. Не может быть использована.
     * May be called from finalizer.
     */
    public void free() {
        // Locking and zeroing let free run twice, from the finalizer and from explicit code, with
        // only one destroy.
        synchronized (this) {
            if (pointer != 0) {
                destroy(pointer);
                pointer = 0;
            }
        }
    }

    /**
     * Возвращает Нативный указатель.
     *
     * @return Нативный указатель.
     */
    public long getPointer() {
        return pointer;
    }

    @Override
    public int hashCode() {
        // Derived from the pointer, so the hash changes to 0 after free.
        return (int) (pointer % Integer.MAX_VALUE);
    }

    @Override
    public String toString() {
        return "Native object with address: " + pointer;
    }
}
