echo hello from talravo-app > hello.log
