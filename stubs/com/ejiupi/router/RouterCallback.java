// Stand-in for the host app's router: the answer of a METHOD route.
package com.ejiupi.router;

public interface RouterCallback<T> {

    void callback(Result<T> result);

    class Result<T> {
        public int code;
        public String msg;
        public T data;

        public Result(int code, String msg, T data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public Result(T data) {
            this(0, "", data);
        }
    }
}
