<!DOCTYPE html>
<html lang="zh-CN">
<head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>电子发票</title></head>
<body>
<h1>电子发票</h1>
<p>您的开票申请已提交，发票开具后将发送至您的手机，请注意查收。</p>
</body>
</html>
